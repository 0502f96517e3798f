package co.classplus.app.ui.common.freeresources.studymaterial.newfolder

import androidx.appcompat.app.AppCompatActivity

/** Creates or edits a folder (an intent target of the resources screen; its screen is not part of this code). */
class NewFolderActivity : AppCompatActivity()
