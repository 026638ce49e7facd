/*
 * Lets the user enter a number of points and then go to the cart. A blank or "0" entry goes
 * straight to CartActivity. Any other value first asks for confirmation in a dialog that shows the
 * entered value.
 */
package com.nornenix.th.activities.shopping

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.EditText

import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity

import kotlinx.android.synthetic.main.activity_point.*

class PointActivity :AbstractActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_point)
        setSupportActionBar(findViewById(R.id.actionBarView))
        supportActionBar?.title = "Point"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)



        // Until the first tap the field cannot take focus from touch. That tap only enables focus,
        // so a second tap is needed to start editing.
        txtpoint.isFocusableInTouchMode = false
        txtpoint.setOnClickListener {
            txtpoint.isFocusableInTouchMode = true
        }

        val editTextPoint = findViewById<EditText>(R.id.txtpoint)
        btnok.setOnClickListener {
            // Trimming means "  0 " counts as zero and skips the dialog, while "00" does not match
            // and still shows it.
            val point = editTextPoint.text.toString().trim()
            val alertDialog = AlertDialog.Builder(this).create()
            if (point == "0" || point == ""){
                goCard()
            }else{
                alertDialog.setMessage("ต้องการใช้ "+point+" pointใช่หรือไม่")
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"ยกเลิก") { dialog, _ -> dialog.dismiss() }
                // Only the positive button goes on to the cart; the negative one just closes the
                // dialog.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"ตกลง") { dialog, _ -> dialog.dismiss();goCard() }
                alertDialog.show()
            }
        }

    }

    private fun goCard(){
        startActivity(Intent(this, CartActivity::class.java))
    }
}
