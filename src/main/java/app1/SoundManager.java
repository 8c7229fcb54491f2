package app1;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

// Plays the game's WAV sounds through MMAPI.
public class SoundManager implements PlayerListener {

	// Plays the WAV resource once; every caller passes 0 as loop, which MMAPI's setLoopCount would refuse.
	public static void playSound(String name, int loop) {
		try {
			// getResourceAsStream gives null for a missing name; the exception that follows is
			// only printed, so a missing sound never stops the game.
			Player p = Manager.createPlayer(SoundManager.class.getResourceAsStream(name), "audio/x-wav");
			// Each player gets its own listener; without it END_OF_MEDIA would not close the
			// player, which would stay open after the sound ends.
			p.addPlayerListener(new SoundManager());
			p.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// A player that has played its sound to the end is closed, and its stream with it.
	public void playerUpdate(Player p, String event, Object data) {
		if (END_OF_MEDIA.equals(event)) p.close();
	}
}
