/*
 * Copies the content behind a Uri into a "CertCache" folder under the app's external files
 * directory on a background thread, with a progress dialog shown meanwhile. onPreExecute shows the
 * dialog, doInBackground runs writeFileContent, which names the copy with getFileName, and
 * onPostExecute dismisses the dialog. The completion callback gets a File only when a saved path
 * comes back. An IOException during the copy is logged and turns into a null result, so no
 * callback runs.
 */
package com.nornenix.th.utils

import android.app.ProgressDialog
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.AsyncTask
import android.provider.OpenableColumns
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class CopyFileToAppDirTask (private val context: Context, private val completionBlock:(File) -> Unit): AsyncTask<Uri?, Void?, String?>() {


    /**
     * Created in init from the same context, so the dialog exists before onPreExecute shows it.
     */
    private var mProgressDialog: ProgressDialog? = null

    init {
        mProgressDialog = ProgressDialog(context)
    }

    override fun onPreExecute() {
        super.onPreExecute()

        mProgressDialog?.setMessage("Please Wait..")
        mProgressDialog?.show()
    }

    override fun doInBackground(vararg uris: Uri?): String? {
        return try {
            // Only the first Uri is copied; any further arguments are ignored.
            return writeFileContent(uris[0]!!)
        } catch (e: IOException) {
            Log.d("##","Failed to copy file {}"+e.localizedMessage)
            null
        }
    }

    override fun onPostExecute(result: String?) {
        mProgressDialog?.dismiss()
        // A null result, from a failed open, a folder that could not be made or a logged
        // IOException, skips the callback.
        result?.let {
            completionBlock.invoke(File(result))
        }

    }

    /**
     * Returns the absolute path of the finished copy, or null when the provider gives no stream or
     * the cache folder cannot be created; an existing file of the same name is overwritten.
     */
    private fun writeFileContent(uri: Uri): String? {
        var savePath : String? = null
        val inputStream = context.contentResolver.openInputStream(uri)
        if (inputStream != null) {
            val destFile = File(context!!.getExternalFilesDir(null), "CertCache")
            var isExists = destFile.exists()
            if(!isExists){
                isExists  = destFile.mkdirs()
            }
            if(isExists){
                // Only the last segment of the name is kept, e.g. a display name "certs/user.p12"
                // becomes "user.p12"; a null name becomes the text "null".
                val target = File(destFile, File(getFileName(uri).toString()).name)
                // The target must resolve strictly inside the cache folder; a name such as ".."
                // resolves to the parent, and the appended separator also rejects the folder
                // itself.
                if (!target.canonicalPath.startsWith(destFile.canonicalPath + File.separator)) {
                    inputStream.close()
                    throw IOException("Invalid file name")
                }
                savePath = target.absolutePath
                val output = FileOutputStream(savePath)
                // The file is copied a fixed-size buffer at a time, whatever its size
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                var size: Int
                // read returns -1 at end of stream, which ends the loop.
                while (inputStream.read(buffer).also { size = it } > 0) {
                    output.write(buffer, 0, size)
                }
                output.flush()
                output.close()
                inputStream.close()
            }else{
                inputStream.close()
            }

        }
        return savePath
    }

    /**
     * Returns the provider's SIZE value from the first row, parsed from text to Int, or 0 when
     * there is no row or the column is null.
     */
    fun getSize(context: Context, uri: Uri): Int {
        var size = 0
        val cursor = context.getContentResolver().query(
            uri,
            null,
            null,
            null,
            null,
            null
        )
        try {
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (!cursor.isNull(columnIndex)) {
                    size = cursor.getString(columnIndex).toInt()
                }
            }
        } finally {
            cursor?.close()
        }
        return size
    }


   /**
    * Content Uris use the provider's DISPLAY_NAME; when there is none, the name is the text after
    * the last '/' of the Uri path, e.g. "/docs/cert.p12" gives "cert.p12".
    */
   fun getFileName(uri: Uri): String? {
        var result: String? = null
        if (uri.scheme == "content") {
            val cursor: Cursor? = context?.contentResolver?.query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            } finally {
                cursor?.close()
            }
        }
        if (result == null) {
            result = uri.path!!
            val cut = result.lastIndexOf('/')
            if (cut != -1) {
                result = result.substring(cut + 1)
            }
        }
        return result
    }

}
