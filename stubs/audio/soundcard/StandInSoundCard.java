/*
 * Stand-in for a sound card, for the tests only: these machines have none, so the Java Sound
 * scan in SystemResources would find nothing. It offers one mixer that supports capture and
 * playback in the formats declared below, checked with AudioFormat.matches. It plays and records
 * nothing: only the members that AudioSystem and SystemResources call have a body.
 */
package soundcard;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class StandInSoundCard extends MixerProvider {

	/** 16-bit mono signed big-endian, for both capture and playback. */
	public static final AudioFormat[] FORMATS = {
		new AudioFormat(44100, 16, 1, true, true),
		new AudioFormat(48000, 16, 1, true, true)
	};

	private static final Mixer.Info INFO = new Mixer.Info("Stand-in sound card", "stubs",
			"Test stand-in for a sound card", "1.0") {
	};

	private static final Mixer MIXER = new Card();

	@Override
	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { INFO };
	}

	@Override
	public Mixer getMixer(Mixer.Info info) {
		if (INFO.equals(info)) {
			return MIXER;
		}
		throw new IllegalArgumentException("not this provider's mixer: " + info);
	}

	private static class Card implements Mixer {

		@Override
		public boolean isLineSupported(Line.Info info) {
			Class<?> lineClass = info.getLineClass();
			if (!(info instanceof DataLine.Info)
					|| (lineClass != TargetDataLine.class && lineClass != SourceDataLine.class)) {
				return false;
			}
			for (AudioFormat wanted : ((DataLine.Info) info).getFormats()) {
				for (AudioFormat format : FORMATS) {
					if (format.matches(wanted)) {
						return true;
					}
				}
			}
			return false;
		}

		@Override
		public Mixer.Info getMixerInfo() {
			return INFO;
		}

		@Override
		public Line.Info[] getSourceLineInfo() {
			// Empty although isLineSupported accepts source lines, unlike a real mixer, which
			// lists its supported lines here.
			return new Line.Info[0];
		}

		@Override
		public Line.Info[] getTargetLineInfo() {
			return new Line.Info[0];
		}

		@Override
		public Line.Info[] getSourceLineInfo(Line.Info info) {
			return new Line.Info[0];
		}

		@Override
		public Line.Info[] getTargetLineInfo(Line.Info info) {
			return new Line.Info[0];
		}

		@Override
		public Line getLine(Line.Info info) {
			// Fails for every description, even ones isLineSupported accepts, unlike a real Java
			// Sound mixer, which returns a line for any supported description.
			throw new IllegalArgumentException("the stand-in sound card opens no lines");
		}

		@Override
		public int getMaxLines(Line.Info info) {
			return 0;
		}

		@Override
		public Line[] getSourceLines() {
			return new Line[0];
		}

		@Override
		public Line[] getTargetLines() {
			return new Line[0];
		}

		@Override
		public void synchronize(Line[] lines, boolean maintainSync) {
		}

		@Override
		public void unsynchronize(Line[] lines) {
		}

		@Override
		public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
			return false;
		}

		@Override
		public Line.Info getLineInfo() {
			return new Line.Info(Mixer.class);
		}

		@Override
		public void open() {
		}

		@Override
		public void close() {
		}

		/**
		 * Stays false even after open, unlike a real line, which reports open until it is closed.
		 */
		@Override
		public boolean isOpen() {
			return false;
		}

		@Override
		public Control[] getControls() {
			return new Control[0];
		}

		@Override
		public boolean isControlSupported(Control.Type control) {
			return false;
		}

		@Override
		public Control getControl(Control.Type control) {
			throw new IllegalArgumentException("no controls");
		}

		@Override
		public void addLineListener(LineListener listener) {
		}

		@Override
		public void removeLineListener(LineListener listener) {
		}
	}
}
