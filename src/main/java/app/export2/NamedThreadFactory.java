/*
 * Provides three shared thread factories told apart by kind, each returning a new, unstarted
 * thread for the given Runnable. Kind 0 names it "Export VEnc", kind 1 names it
 * "VideoKeyFrameTimesManag" and gives it CrashHandler as its uncaught-exception handler, and any
 * other kind names it "Serial Frames Decode".
 */
package app.export2;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

	public static final NamedThreadFactory ENCODER = new NamedThreadFactory(0);
	public static final NamedThreadFactory KEY_FRAME_TIMES = new NamedThreadFactory(1);
	public static final NamedThreadFactory DECODE = new NamedThreadFactory(2);

	public final int kind;

	public NamedThreadFactory(int i) {
		kind = i;
	}

	@SuppressWarnings("all")
	@Override
	public final Thread newThread(Runnable r) {
		// ENCODER, KEY_FRAME_TIMES and DECODE pass 0, 1 and 2; any other value falls to the
		// default branch.
		switch (kind) {
			case 0: {
				boolean fenceSyncSupported = VideoExporter.fenceSyncSupported;
				Thread t = new Thread(r);
				t.setName("Export VEnc");
				return t;
			}

			case 1: {
				KeyFrameIndex keyFrameIndex = KeyFrameIndex.INSTANCE;
				Thread t = new Thread(r);
				t.setName("VideoKeyFrameTimesManag");
				// Uncaught exceptions on this thread go to CrashHandler instead of the
				// default handler.
				t.setUncaughtExceptionHandler(CrashHandler.INSTANCE);
				return t;
			}

			default: {
				Thread t = new Thread(r);
				t.setName("Serial Frames Decode");
				return t;
			}
		}
	}

}
