package app1;

import javax.microedition.midlet.MIDlet;

// The MIDlet that starts pickpick: it makes the canvas and drives it, a frame every 50 ms.
public class pickpick extends MIDlet implements Runnable {

	pickpickCanvas canvas;
	volatile Thread loop;

	protected void startApp() {
		if (canvas == null) {
			canvas = new pickpickCanvas(this);
			canvas.start();
		}
		loop = new Thread(this);
		loop.start();
	}

	protected void pauseApp() {
		loop = null;
	}

	protected void destroyApp(boolean unconditional) {
		loop = null;
	}

	public void run() {
		Thread me = Thread.currentThread();
		while (loop == me) {
			canvas.updateScreen();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}
}
