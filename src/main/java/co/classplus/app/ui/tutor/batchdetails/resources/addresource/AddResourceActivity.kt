package co.classplus.app.ui.tutor.batchdetails.resources.addresource

import androidx.appcompat.app.AppCompatActivity

/** Adds a video (an intent target of the resources screen; its screen is not part of this code). */
class AddResourceActivity : AppCompatActivity()
