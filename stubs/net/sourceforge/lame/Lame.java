package net.sourceforge.lame;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

/**
 * Stand-in for the LAME MP3 encoder's JNI wrapper (net.sourceforge.lame.Lame), which is not
 * served: an adapter over the pure-Java LAME port de.sciss:jump3r that really encodes. One
 * encoder at a time, as in the wrapper: initializeEncoder starts it, encode feeds it 16-bit PCM,
 * flushEncoder writes its last frames.
 */
public class Lame {

    private static LameEncoder encoder;
    private static int channels;

    public static int initializeEncoder(int sampleRate, int numChannels) {
        channels = numChannels;
        AudioFormat pcm = new AudioFormat(sampleRate, 16, numChannels, true, false);
        encoder = new LameEncoder(pcm, LameEncoder.BITRATE_AUTO,
                numChannels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
                LameEncoder.QUALITY_MIDDLE, false);
        return 0;
    }

    /**
     * Encodes samples per channel (the right channel is read only for stereo) and returns the
     * number of MP3 bytes written to mp3Buffer.
     */
    public static int encode(short[] left, short[] right, int samples, byte[] mp3Buffer, int bufferSize) {
        byte[] pcm = new byte[samples * channels * 2];
        int i = 0;
        for (int s = 0; s < samples; s++) {
            for (int c = 0; c < channels; c++) {
                short v = c == 0 ? left[s] : right[s];
                pcm[i++] = (byte) v;
                pcm[i++] = (byte) (v >> 8);
            }
        }
        return encoder.encodeBuffer(pcm, 0, pcm.length, mp3Buffer);
    }

    /** Writes the frames still held by the encoder and returns their byte count. */
    public static int flushEncoder(byte[] mp3Buffer, int bufferSize) {
        return encoder.encodeFinish(mp3Buffer);
    }
}
