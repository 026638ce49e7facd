/*
 * Runs a camera preview and passes its frames to on-device text recognition until it finds digits
 * in groups of 1, 4, 5, 2 and 1. It then returns those digits to the caller with the spaces
 * removed and finishes. The frame processor turns each frame into a FirebaseVisionImage, and the
 * isProcessing flag lets only one frame be recognized at a time while frames arriving meanwhile
 * are dropped. Callers build the launch intent with create and read the result with the companion
 * onActivityResult, which forwards it to an OnScanCardActivityResult.
 */
package com.nornenix.th.activities.scan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.Image
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log

import com.nornenix.th.R
import com.nornenix.th.activities.scan.interfaces.OnScanCardActivityResult
import com.nornenix.th.domain.activity.AbstractActivity
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata
import com.google.firebase.ml.vision.text.FirebaseVisionText
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.frame.Frame
import com.otaliastudios.cameraview.frame.FrameProcessor

class ScanCitizenIdCardActivity : AbstractActivity() {

    companion object {

        /**
         * Key under which the recognized digits, with spaces removed, come back in the result
         * intent.
         */
        const val EXTRA_CITIZEN_ID = "EXTRA_CITIZEN_ID"

        fun create(context: Context): Intent {
            return Intent(context, ScanCitizenIdCardActivity::class.java)
        }

        /**
         * A RESULT_OK without the extra triggers neither callback, and any result code other than
         * OK or canceled is ignored.
         */
        fun onActivityResult(resultCode: Int, data: Intent?, onScanCardActivityResult: OnScanCardActivityResult) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val citizenId = data?.getStringExtra(EXTRA_CITIZEN_ID)
                    citizenId?.let {
                        onScanCardActivityResult.onScanSuccess(citizenId = it)
                    }
                }
                Activity.RESULT_CANCELED -> {
                    onScanCardActivityResult.onCancel()
                }
            }
        }
    }

    /**
     * Set when recognition starts and cleared on every completion path, so frames that arrive in
     * between are skipped.
     */
    var isProcessing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(com.nornenix.th.R.layout.activity_scan_citizen_id_card)

        this.setSupportActionBar(findViewById(com.nornenix.th.R.id.actionBarView))

        this.findViewById<CameraView>(R.id.cameraView).setLifecycleOwner(this)

        this.findViewById<CameraView>(R.id.cameraView).addFrameProcessor(object : FrameProcessor {
            override fun process(frame: Frame) {

                if (isProcessing) {
                    return
                }

                Log.d("Rotation", frame.rotation.toString())

                // The frame data may be a byte array or a media Image, and each needs its own
                // factory; frames of any other type are dropped.
                if (frame.dataClass == ByteArray::class.java) {
                    try {
                        val image = FirebaseVisionImage.fromByteArray(frame.getData() as ByteArray, FirebaseVisionImageMetadata.Builder().apply {
                            this.setFormat(FirebaseVisionImageMetadata.IMAGE_FORMAT_NV21)
                            this.setWidth(frame.size.width)
                            this.setHeight(frame.size.height)
                            this.setRotation(getFirebaseRotation(frame.rotation))
                        }.build())
                        processImage(image)
                    }
                    catch (e: IllegalArgumentException) {
                        Log.e("error!!!!", e.message)
                    }

                } else if (frame.dataClass == Image::class.java) {
                    val image = FirebaseVisionImage.fromMediaImage(frame.getData() as Image, getFirebaseRotation(frame.rotation))
                    processImage(image)
                }
            }

        })

    }

    private fun processImage(image: FirebaseVisionImage) {

        isProcessing = true

        // Recognition runs asynchronously, and the listeners below must clear isProcessing or no
        // later frame is ever examined.
        val detector = FirebaseVision.getInstance().onDeviceTextRecognizer
        val result = detector.processImage(image)
        result.addOnSuccessListener(object : OnSuccessListener<FirebaseVisionText> {

            override fun onSuccess(visionText: FirebaseVisionText) {
                // Matches digit groups of 1, 4, 5, 2 and 1 separated by single whitespace
                // characters, such as 1 2345 67890 12 3, anywhere in the recognized text.
                val regex = "\\d{1}\\s\\d{4}\\s\\d{5}\\s\\d{2}\\s\\d{1}".toRegex()
                val regexPattern = regex.find(visionText.text)
                Log.d("raw!!!!!", visionText.text)
                regexPattern?.let {result: MatchResult ->
                    clearFrameProcessIfNeeded()
                    isProcessing = false
                    val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        // Below API 26 the duration-only vibrate call is used instead of a
                        // VibrationEffect.
                        v.vibrate(500)
                    }
                    this@ScanCitizenIdCardActivity.setResult(
                        Activity.RESULT_OK,
                        Intent().apply {
                            // Example: 1 2345 67890 12 3 becomes 1234567890123.
                            this.putExtra(EXTRA_CITIZEN_ID, result.value.replace(" ", ""))
                        }
                    )
                    this@ScanCitizenIdCardActivity.finish()
                } ?: kotlin.run {
                    isProcessing = false
                }
            }

        })
        result.addOnFailureListener(object : OnFailureListener {

            override fun onFailure(exception: java.lang.Exception) {
                // A failed recognition also releases the flag, so scanning continues with later
                // frames.
                isProcessing = false
            }

        })
    }

    private fun clearFrameProcessIfNeeded() {
        this.findViewById<CameraView>(R.id.cameraView).clearFrameProcessors()
    }

    override fun onResume() {
        super.onResume()
        // The camera is opened on resume and closed on pause, following the activity's visible
        // lifetime.
        this.findViewById<CameraView>(R.id.cameraView).open()
    }

    override fun onPause() {
        super.onPause()
        this.findViewById<CameraView>(R.id.cameraView).close()
    }

    override fun onDestroy() {
        super.onDestroy()

        this.clearFrameProcessIfNeeded()
        // Processors are cleared before the camera is destroyed so that no frame reaches
        // recognition during teardown.
        this.findViewById<CameraView>(R.id.cameraView).destroy()
    }

    /**
     * Maps degrees to the metadata rotation constants, and any angle other than 0, 90, 180 or 270
     * returns 0.
     */
    fun getFirebaseRotation(angle: Int): Int {
        return when (angle) {
            0 -> FirebaseVisionImageMetadata.ROTATION_0
            90 -> FirebaseVisionImageMetadata.ROTATION_90
            180 -> FirebaseVisionImageMetadata.ROTATION_180
            270 -> FirebaseVisionImageMetadata.ROTATION_270
            else -> 0
        }
    }
}
