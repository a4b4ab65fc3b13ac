/*
 * Shows one image from a resource ID passed in the intent, with optional title, subtitle and
 * description texts and a close button. Each text extra that is present and non-empty fills its
 * view and reveals the shared content panel. The panel therefore keeps its layout visibility only
 * when all three texts are missing or empty.
 */
package de.weldaro.ixvilin.base

import android.os.Bundle
import android.view.View
import app.ui.binding.ToolbarContentBinding
import de.weldaro.ixvilin.R

class ImageViewerActivity : BaseActivity() {

    private lateinit var binding: ToolbarContentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ToolbarContentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyLocalResourceImage()
        applyTextExtras()

        findViewById<View>(R.id.imageviewer_button_close).setOnClickListener(ImageViewerClickListener(this))
    }

    private fun applyLocalResourceImage() {
        val extras = intent.extras
        if (extras != null) {
            // getInt yields 0 when this extra is absent but other extras exist.
            val resId = extras.getInt(EXTRA_LOCAL_RESOURCE)
            binding.logoImage.setImageResource(resId)
        }
    }

    private fun applyTextExtras() {
        // Null and empty strings are both skipped, leaving that view as the layout defines it.
        intent.extras?.getString(EXTRA_TITLE)?.takeIf { it.isNotEmpty() }?.let { mainTitle ->
            binding.titleText.text = mainTitle
            binding.titleText.visibility = View.VISIBLE
            binding.contentPanel.visibility = View.VISIBLE
        }

        intent.extras?.getString(EXTRA_SUB_TITLE)?.takeIf { it.isNotEmpty() }?.let { subTitle ->
            binding.subtitleText.text = subTitle
            binding.subtitleText.visibility = View.VISIBLE
            binding.contentPanel.visibility = View.VISIBLE
        }

        intent.extras?.getString(EXTRA_DESCRIPTION)?.takeIf { it.isNotEmpty() }?.let { description ->
            binding.footerText.text = description
            binding.footerText.visibility = View.VISIBLE
            binding.contentPanel.visibility = View.VISIBLE
        }
    }

    companion object {
        const val EXTRA_LOCAL_RESOURCE = "EXTRA_LOCAL_RESOURCE"
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_SUB_TITLE = "EXTRA_SUB_TITLE"
        const val EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION"

        @JvmStatic
        fun onBackClick(activity: ImageViewerActivity, view: View) = activity.onBackPressed()
    }

}
