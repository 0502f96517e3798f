package co.classplus.app.ui.tutor.grow.videos

import androidx.appcompat.app.AppCompatActivity

/** The videos the user has made (only started by this code). */
class MyVideosActivity : AppCompatActivity()
