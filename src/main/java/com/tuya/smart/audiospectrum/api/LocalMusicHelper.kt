/*
 * Reads every audio entry from the external media store, sorted by title key, and turns each row
 * into a Song. Each Song carries the id, title, file path, artist and a duration formatted as
 * minutes and seconds.
 */
package com.tuya.smart.audiospectrum.api

import android.content.ContentResolver
import android.content.Context
import android.provider.MediaStore
import com.tuya.smart.audiospectrum.api.bean.Song

object LocalMusicHelper {

    fun getList(context: Context): List<Song> {
        return getList(context.contentResolver)
    }

    private fun getList(contentResolver: ContentResolver): List<Song> {
        val songList = mutableListOf<Song>()
        // A null projection returns all columns; a null cursor leaves the list empty.
        val cursor = contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            null, null, null,
            MediaStore.Audio.Media.TITLE_KEY
        )
        // 判断是否有音频文件
        cursor?.apply {
            // An empty result set skips the loop, so an empty list is returned.
            if (moveToFirst()) {
                val titleColumn = getColumnIndex(MediaStore.Audio.Media.TITLE)
                val idColumn = getColumnIndex(MediaStore.Audio.Media._ID)
                val pathColumn = getColumnIndex(MediaStore.Audio.Media.DATA)
                val singerColumn = getColumnIndex(MediaStore.Audio.Media.ARTIST)
                val durartion = getColumnIndex(MediaStore.Audio.Media.DURATION)
                do {
                    // 获取歌曲信息
                    val thisId = getLong(idColumn)
                    val thisTitle = getString(titleColumn)
                    var thisSinger = getString(singerColumn)
                    // A missing artist becomes an empty string because Song.singer is non-null.
                    if (thisSinger == null) thisSinger = ""
                    val thisPath = getString(pathColumn)
                    val time = formatTime(getInt(durartion))

                    val song = Song(thisId, thisTitle, thisPath, thisSinger, time)
                    songList.add(song)
                } while (moveToNext())
            }
        }
        cursor?.close()
        return songList
    }


    /**
     * Turns milliseconds into m:ss with the seconds zero-padded, for example 65000 gives "1:05".
     * Minutes are not split into hours, so 3700000 gives "61:40".
     */
    private fun formatTime(time: Int): String =
        if (time / 1000 % 60 < 10) "${time / 1000 / 60}:0${time / 1000 % 60}" else "${time / 1000 / 60}:${time / 1000 % 60}"
}
