/*
 * Cuts the span from startMillSec to endMillSec out of a source file into a new MP4 without
 * re-encoding, with MediaExtractor reading compressed samples and MediaMuxer writing them out.
 * Tracks are found first, then video samples are copied, then audio samples through the same
 * extractor, each with timestamps shifted so the output starts at zero. The listener receives
 * failure(1) when there is no video track, failure(2) when there is no audio track, or success()
 * after the muxer and extractor are released. All work runs on the caller's thread.
 */
package com.tuya.smart.tuyasmart_videocutter.helper

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer

import com.tuya.smart.tuyasmart_videocutter.listener.MergeVideoListener

import java.nio.ByteBuffer

class VideoMergeUtil {

    fun mergeVideo(
            srcPath: String,
            destPath: String,
            startMillSec: Long,
            endMillSec: Long,
            callBack: MergeVideoListener
    ) {
        val mVideoExtractor = MediaExtractor()
        mVideoExtractor.setDataSource(srcPath)
        val retr = MediaMetadataRetriever()
        retr.setDataSource(srcPath)
        // The rotation comes back as a string and is later applied as the output's orientation
        // hint.
        val rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        var sourceVideoTrackIndex = -1
        var sourceAudioTrackIndex = -1
        // When a file has several tracks of one kind, the last one found is used.
        for (i in 0 until mVideoExtractor.trackCount) {
            val mediaFormatStr = mVideoExtractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME) ?: ""
            if (mediaFormatStr.startsWith("video/")) {
                sourceVideoTrackIndex = i
            } else if (mediaFormatStr.startsWith("audio/")) {
                sourceAudioTrackIndex = i
            }
        }

        when {
            // Video is checked first, so a file that lacks both tracks reports 1.
            sourceVideoTrackIndex == -1 -> {
                mVideoExtractor.release()
                callBack.failure(1)
                return
            }
            sourceAudioTrackIndex == -1 -> {
                mVideoExtractor.release()
                callBack.failure(2)
                return
            }
        }
        val videoTrackFormat = mVideoExtractor.getTrackFormat(sourceVideoTrackIndex)
        val audioTrackFormat = mVideoExtractor.getTrackFormat(sourceAudioTrackIndex)
        val mMediaMixer = MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        try {
            // A missing or invalid rotation is ignored and the output gets no hint.
            mMediaMixer.setOrientationHint(rotation.toInt())
        } catch (e: Exception) {
        }
        // Tracks must be added before start(); the muxer's indexes can differ from the source
        // track indexes.
        val videoAddTrackIndex = mMediaMixer.addTrack(videoTrackFormat)
        val audioAddTrackIndex = mMediaMixer.addTrack(audioTrackFormat)

        mMediaMixer.start()

        // This one buffer, sized by the video track's maximum input size, is reused for the audio
        // samples too.
        val inputBuffer = ByteBuffer.allocate(videoTrackFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
        mVideoExtractor.selectTrack(sourceVideoTrackIndex)
        val videoInfo = MediaCodec.BufferInfo()
        // seekTo takes microseconds and jumps back to a sync frame, so the clip is timed from
        // that frame and opens on a keyframe.
        mVideoExtractor.seekTo(startMillSec * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
        // clipStartUs is the keyframe's time, at or before the requested start, and serves as the
        // zero point for both tracks.
        val clipStartUs = mVideoExtractor.sampleTime
        do {
            // A negative size means the track has no more samples.
            val sampleSize = mVideoExtractor.readSampleData(inputBuffer, 0)
            if (sampleSize < 0) {
                mVideoExtractor.unselectTrack(sourceVideoTrackIndex)
                break
            }

            // Sample times are in microseconds
            val sampleTime = mVideoExtractor.sampleTime
            when {
                // Samples before the keyframe are dropped so that output timestamps never go
                // negative.
                sampleTime < clipStartUs -> {
                    mVideoExtractor.advance()
                    continue
                }
                // The first sample past the end stops the copy; with an end of 10000 ms, a sample
                // at 10,000,000 µs is kept and one at 10,033,333 µs stops it.
                sampleTime > endMillSec * 1000 -> {
                    mVideoExtractor.unselectTrack(sourceVideoTrackIndex)
                    break
                }
            }

            // The extractor's flags are copied so the muxer still sees which samples are sync
            // frames.
            val sampleFlag = mVideoExtractor.sampleFlags
            videoInfo.offset = 0
            videoInfo.size = sampleSize
            videoInfo.flags = sampleFlag
            // Output timestamps are moved so the clip starts at 0; e.g. with the keyframe at
            // 4,800,000 µs, a sample at 5,200,000 µs maps to 400,000 µs.
            videoInfo.presentationTimeUs = sampleTime - clipStartUs

            mMediaMixer.writeSampleData(videoAddTrackIndex, inputBuffer, videoInfo)

            mVideoExtractor.advance()
        } while (true)

        // The video track was unselected before its loop ended, so only audio is read from here
        // on.
        mVideoExtractor.selectTrack(sourceAudioTrackIndex)
        val audioInfo = MediaCodec.BufferInfo()
        // Audio seeks to the video's keyframe time so that both tracks start together.
        mVideoExtractor.seekTo(clipStartUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
        do {
            val sampleSize = mVideoExtractor.readSampleData(inputBuffer, 0)
            if (sampleSize < 0) {
                mVideoExtractor.unselectTrack(sourceAudioTrackIndex)
                break
            }

            val sampleTime = mVideoExtractor.sampleTime
            when {
                sampleTime < clipStartUs -> {
                    mVideoExtractor.advance()
                    continue
                }
                sampleTime > endMillSec * 1000 -> {
                    mVideoExtractor.unselectTrack(sourceAudioTrackIndex)
                    break
                }
            }
            val sampleFlag = mVideoExtractor.sampleFlags
            audioInfo.offset = 0
            audioInfo.size = sampleSize
            audioInfo.flags = sampleFlag
            // Audio uses the same offset as video so the two stay in sync.
            audioInfo.presentationTimeUs = sampleTime - clipStartUs

            mMediaMixer.writeSampleData(audioAddTrackIndex, inputBuffer, audioInfo)

            mVideoExtractor.advance()
        } while (true)

        // stop() finalizes the MP4, and only after that are the resources released and success
        // reported.
        mMediaMixer.stop()
        mMediaMixer.release()
        mVideoExtractor.release()
        callBack.success()
    }
}
