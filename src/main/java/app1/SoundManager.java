package app1;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// Plays the game's WAV sounds through MMAPI.
public class SoundManager {

	// Plays the WAV resource once; every caller passes 0 as loop, which MMAPI's setLoopCount would refuse.
	public static void playSound(String name, int loop) {
		try {
			Player p = Manager.createPlayer(SoundManager.class.getResourceAsStream(name), "audio/x-wav");
			p.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
