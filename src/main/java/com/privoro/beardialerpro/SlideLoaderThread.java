/*
 * Runs activity.loadSlides for the given index off the calling thread, and prints any exception
 * instead of letting it end the thread.
 */
package com.privoro.beardialerpro;

class SlideLoaderThread extends Thread {

	final BearDialerProSmsMmsSlideShow activity;
	private final int index;

	SlideLoaderThread(BearDialerProSmsMmsSlideShow activity, int index) {

		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {

		try {

			activity.loadSlides(index);
		}
		catch (Exception e) {

			e.printStackTrace();
		}
	}

}
