package co.classplus.app.ui.tutor.batchdetails.resources.playvideo

import androidx.appcompat.app.AppCompatActivity

/** Plays a video (an intent target of the resources screen; its screen is not part of this code). */
class PlayVideoActivity : AppCompatActivity()
