/*
 * Re-encodes the first video track of a file to H.264 with MediaExtractor, MediaCodec and
 * MediaMuxer, keeping width, height and rotation, at half the source bit rate held between 250,000
 * and MAX_BITRATE, then appends the first audio track's samples unchanged. convertVideo loops: it
 * feeds the decoder from the extractor, copies each decoded frame's YUV planes into an encoder
 * input image, and calls drainEncoder, which starts the muxer when the encoder reports its format
 * and writes the encoded samples. The muxer track indices and the started flag are instance fields
 * shared by convertVideo and drainEncoder, so conversions on the single instance are serialized by
 * synchronized.
 */
package com.valmevan.mPolice.util.video_compress;

import android.content.Context;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Re-encodes a video to H.264 at a lower bit rate, same size and rotation, keeping its audio
 * track as it is. One conversion runs at a time.
 */
public class MediaController {

    /**
     * TIMEOUT_US is in microseconds: each dequeue waits at most 10 ms, so one pass of the loop
     * never blocks long on a codec that has nothing ready.
     */
    private static final String TAG = "MediaController";
    private static final String OUTPUT_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final long TIMEOUT_US = 10000;
    /** Upper bound of the new bit rate, bits per second. */
    private static final int MAX_BITRATE = 1500000;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile MediaController instance;

    /**
     * Set by drainEncoder when the encoder's format arrives and reset to -1 at the start of each
     * conversion; -1 means no such muxer track, so no audio is copied.
     */
    private int muxVideoTrack, muxAudioTrack;
    private boolean muxerStarted;

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from building two instances.
     */
    public static MediaController getInstance() {
        if (instance == null) {
            synchronized (MediaController.class) {
                if (instance == null) {
                    instance = new MediaController();
                }
            }
        }
        return instance;
    }

    /**
     * Writes the compressed copy of inPath to outPath. Returns false when the input has no video
     * track or the conversion fails; a partial output is then deleted.
     */
    public synchronized boolean convertVideo(Context context, String inPath, String outPath) {
        // Released in finally on every path, including the early returns when there is no video
        // track or the muxer never started.
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null, encoder = null;
        MediaMuxer muxer = null;
        boolean ok = false;
        try {
            extractor.setDataSource(inPath);
            int videoTrack = -1, audioTrack = -1;
            // Keeps the first video track and the first audio track; later tracks of either kind
            // are ignored, and tracks without a MIME type are skipped.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime == null) continue;
                if (videoTrack < 0 && mime.startsWith("video/")) videoTrack = i;
                else if (audioTrack < 0 && mime.startsWith("audio/")) audioTrack = i;
            }
            if (videoTrack < 0) {
                // This return is inside try, so finally still runs: codecs and the extractor are
                // released and, as ok is false, outPath is deleted.
                return false;
            }
            MediaFormat inFormat = extractor.getTrackFormat(videoTrack);
            int width = inFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = inFormat.getInteger(MediaFormat.KEY_HEIGHT);
            int rotation = inFormat.containsKey(MediaFormat.KEY_ROTATION) ? inFormat.getInteger(MediaFormat.KEY_ROTATION) : 0;
            int frameRate = inFormat.containsKey(MediaFormat.KEY_FRAME_RATE) ? inFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : 30;
            // With no bit rate in the source format, width * height * 4 stands in for it: 1280x720
            // gives 3,686,400.
            int inBitrate = inFormat.containsKey(MediaFormat.KEY_BIT_RATE) ? inFormat.getInteger(MediaFormat.KEY_BIT_RATE) : width * height * 4;
            // Half the source rate, clamped: 3,686,400 / 2 = 1,843,200, capped at 1,500,000; a
            // 300,000 source gives 150,000, raised to 250,000; a 2,000,000 source gives 1,000,000,
            // kept as it is.
            int bitrate = Math.max(250000, Math.min(MAX_BITRATE, inBitrate / 2));

            MediaFormat outFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, width, height);
            // Flexible YUV input lets encoder.getInputImage return an Image with planes that
            // copyYuv can write into.
            outFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            outFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            outFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            // KEY_I_FRAME_INTERVAL is in seconds, so a key frame is requested every two seconds of
            // video.
            outFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);

            encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
            encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            // Asks the decoder for flexible YUV output, the layout whose Image planes copyYuv
            // reads through getOutputImage.
            inFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            decoder = MediaCodec.createDecoderByType(inFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inFormat, null, null, 0);
            decoder.start();

            // The muxer is only started later, in drainEncoder, because its video track needs the
            // encoder's output format.
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Rotation is written as a hint in the MP4; the frames themselves are not rotated.
            muxer.setOrientationHint(rotation);

            // Only the video track is selected on this extractor, so readSampleData returns video
            // samples alone; audio is read later by a second extractor in copyAudio.
            extractor.selectTrack(videoTrack);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false, decodeDone = false, encodeDone = false;
            // Resets the shared state so the previous conversion's track indices and started flag
            // do not leak into this one.
            muxVideoTrack = -1;
            muxAudioTrack = -1;
            muxerStarted = false;

            // The loop ends only when drainEncoder sees an encoded buffer carrying END_OF_STREAM,
            // which the encoder emits after the flag is passed on from the decoder.
            while (!encodeDone) {
                // Feed the decoder from the file.
                if (!inputDone) {
                    int inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(buffer, 0);
                        // A negative size means the extractor has no more samples; an empty buffer
                        // with END_OF_STREAM tells the decoder to flush what it still holds.
                        if (size < 0) {
                            decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            // The sample time is passed on, so decoded and then encoded frames
                            // keep the source's presentation timestamps.
                            decoder.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                // Hand decoded frames to the encoder.
                if (!decodeDone) {
                    int outIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                    if (outIndex >= 0) {
                        boolean eos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                        int encIndex = -1;
                        // Waits for a free encoder input buffer while holding the decoded frame;
                        // draining encoder output in between frees input buffers, so the two
                        // codecs cannot wait on each other indefinitely.
                        while (encIndex < 0) {
                            encIndex = encoder.dequeueInputBuffer(TIMEOUT_US);
                            if (encIndex < 0) {
                                drainEncoder(encoder, muxer, extractor, audioTrack);
                            }
                        }
                        // Only buffers with data are copied; the queued size is that of a 4:2:0
                        // frame, 1280 * 720 * 3 / 2 = 1,382,400 bytes at 1280x720.
                        if (info.size > 0) {
                            Image src = decoder.getOutputImage(outIndex);
                            Image dst = encoder.getInputImage(encIndex);
                            if (src != null && dst != null) {
                                copyYuv(src, dst);
                            }
                            encoder.queueInputBuffer(encIndex, 0, width * height * 3 / 2, info.presentationTimeUs, eos ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        } else {
                            // An empty decoder buffer still goes to the encoder, so an
                            // END_OF_STREAM flag carried by it is not lost.
                            encoder.queueInputBuffer(encIndex, 0, 0, info.presentationTimeUs, eos ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        }
                        // The decoder's output Image belongs to this buffer, so it is released
                        // only after copyYuv has read from it.
                        decoder.releaseOutputBuffer(outIndex, false);
                        if (eos) {
                            decodeDone = true;
                        }
                    }
                }
                // Write encoded frames; the muxer starts once the encoder's format is known.
                encodeDone = drainEncoder(encoder, muxer, extractor, audioTrack);
            }

            // Without a format change the muxer never started and no sample was written, so the
            // conversion counts as failed.
            if (!muxerStarted) {
                return false;
            }
            // Audio samples are written after all video samples, each with its own timestamp from
            // the source.
            if (muxAudioTrack >= 0) {
                copyAudio(inPath, audioTrack, muxer, muxAudioTrack);
            }
            ok = true;
        } catch (Exception e) {
            // Any failure, from the codecs, the muxer or file access, is logged and makes the
            // result false.
            Log.e(TAG, "convertVideo", e);
            ok = false;
        } finally {
            extractor.release();
            release(decoder);
            release(encoder);
            if (muxer != null) {
                try {
                    // stop throws when the muxer was never started or has already failed; that
                    // case is ignored so that release still runs.
                    muxer.stop();
                } catch (Exception ignored) {
                    // Not started, or already failed.
                }
                muxer.release();
            }
            if (!ok) {
                // Removes the partial or empty output of a failed or refused conversion.
                new File(outPath).delete();
            }
        }
        return ok;
    }

    /**
     * Takes one encoded frame, if the encoder has one, into the muxer; starts the muxer (video and
     * audio tracks) when the encoder reports its format. Returns true at the end of the stream.
     */
    private boolean drainEncoder(MediaCodec encoder, MediaMuxer muxer, MediaExtractor extractor, int audioTrack) {
        // Handles at most one encoder output per call; the loop in convertVideo calls it
        // repeatedly.
        MediaCodec.BufferInfo encInfo = new MediaCodec.BufferInfo();
        int encOut = encoder.dequeueOutputBuffer(encInfo, TIMEOUT_US);
        // The format change arrives once, before the first encoded frame; every muxer track must
        // be added before start, so audio is added here too, with the source format because its
        // samples are copied unchanged.
        if (encOut == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            muxVideoTrack = muxer.addTrack(encoder.getOutputFormat());
            if (audioTrack >= 0) {
                muxAudioTrack = muxer.addTrack(extractor.getTrackFormat(audioTrack));
            }
            muxer.start();
            muxerStarted = true;
        } else if (encOut >= 0) {
            ByteBuffer encoded = encoder.getOutputBuffer(encOut);
            // Codec config buffers are skipped because their data travels in the format given to
            // addTrack; empty buffers and any output seen before the muxer started are dropped as
            // well.
            if ((encInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && encInfo.size > 0 && muxerStarted && encoded != null) {
                // position and limit frame exactly the encoded bytes that writeSampleData reads.
                encoded.position(encInfo.offset);
                encoded.limit(encInfo.offset + encInfo.size);
                muxer.writeSampleData(muxVideoTrack, encoded, encInfo);
            }
            encoder.releaseOutputBuffer(encOut, false);
            // The output buffer is released whether or not it was written, and the end of the
            // stream is reported only through a real output buffer.
            return (encInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        }
        // Any other code, such as INFO_TRY_AGAIN_LATER, means nothing happened this time.
        return false;
    }

    /**
     * Copies a 4:2:0 frame plane by plane, honouring each plane's row and pixel strides, so planar
     * and interleaved chroma layouts on either side both work; the size is the smaller of the
     * source crop and the destination.
     */
    private static void copyYuv(Image src, Image dst) {
        int width = Math.min(src.getCropRect().width(), dst.getWidth());
        int height = Math.min(src.getCropRect().height(), dst.getHeight());
        Image.Plane[] s = src.getPlanes();
        Image.Plane[] d = dst.getPlanes();
        for (int p = 0; p < 3; p++) {
            // Plane 0 is luma at full size; planes 1 and 2 are chroma at half width and height, so
            // a 1280x720 frame has 640x360 chroma planes.
            int w = p == 0 ? width : width / 2;
            int h = p == 0 ? height : height / 2;
            // The crop offset is halved for the chroma planes as well: a crop starting at left 10
            // lands at chroma column 5.
            int left = p == 0 ? src.getCropRect().left : src.getCropRect().left / 2;
            int top = p == 0 ? src.getCropRect().top : src.getCropRect().top / 2;
            ByteBuffer sb = s[p].getBuffer();
            ByteBuffer db = d[p].getBuffer();
            int sRow = s[p].getRowStride(), sPix = s[p].getPixelStride();
            int dRow = d[p].getRowStride(), dPix = d[p].getPixelStride();
            for (int y = 0; y < h; y++) {
                // Byte index of a pixel is row * rowStride + column * pixelStride: with rowStride
                // 1280 and pixelStride 2, row 3 at column 4 is at 3 * 1280 + 4 * 2 = 3848.
                int sBase = (top + y) * sRow + left * sPix;
                int dBase = y * dRow;
                for (int x = 0; x < w; x++) {
                    // Absolute get and put leave the buffers' positions untouched, so each row's
                    // indexing starts from the same base.
                    db.put(dBase + x * dPix, sb.get(sBase + x * sPix));
                }
            }
        }
    }

    /**
     * Uses its own extractor, because the one in convertVideo selected only the video track and
     * has read it to the end.
     */
    private static void copyAudio(String inPath, int audioTrack, MediaMuxer muxer, int muxAudioTrack) throws Exception {
        MediaExtractor audio = new MediaExtractor();
        try {
            audio.setDataSource(inPath);
            audio.selectTrack(audioTrack);
            MediaFormat format = audio.getTrackFormat(audioTrack);
            // The buffer holds the largest sample the format announces, or 256 * 1024 = 262,144
            // bytes when no maximum is given.
            int size = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
            ByteBuffer buffer = ByteBuffer.allocate(size);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.offset = 0;
                info.size = audio.readSampleData(buffer, 0);
                // A negative size from readSampleData marks the end of the track.
                if (info.size < 0) {
                    break;
                }
                info.presentationTimeUs = audio.getSampleTime();
                // Sync samples are passed to the muxer as key frames; all other flags are dropped.
                info.flags = (audio.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(muxAudioTrack, buffer, info);
                audio.advance();
            }
        } finally {
            audio.release();
        }
    }

    /**
     * stop may throw for a codec that never started or already failed; release runs regardless.
     */
    private static void release(MediaCodec codec) {
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception ignored) {
                // Already stopped or never started.
            }
            codec.release();
        }
    }
}
