/*
 * Lists every image path the external MediaStore reports in a RecyclerView, and answers a tap with
 * an interstitial ad that continues to ResizePathListener with that path. onCreate fills images
 * synchronously on the main thread before building the adapter, so the adapter receives the whole
 * list once and nothing refreshes it later. The activity is also the adapter's
 * FileSelectionListener, which is how taps come back into onFileSelected.
 */
package com.torlerio.flexcontrolcenterthemes.activities

import android.os.Bundle
import android.provider.MediaStore
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.ads.BannerAdManager
import app.callbacks.FileSelectionListener
import app.controls.ImagesAdapter
import app.listeners.PagerNavListener
import app.listeners.ResizePathListener
import app.overlay.InterstitialAdManager
import com.torlerio.flexcontrolcenterthemes.R
import com.torlerio.flexcontrolcenterthemes.models.FileModel

class ShowImagesActivity : AppCompatActivity(), FileSelectionListener {

    private val imgBack by lazy { findViewById<ImageView>(R.id.back_pressed) }
    private val rvImage by lazy { findViewById<RecyclerView>(R.id.rv_images) }
    private val activityRef by lazy { this }

    var images = ArrayList<FileModel>()

    private lateinit var adapter: ImagesAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_images)

        Toast.makeText(this, "Loading Image", Toast.LENGTH_SHORT).show()

        fetchImages()
        try {
            // The banner loads only when at least one image was found, and any exception from the
            // lookup or the load is swallowed so the list still appears.
            if (images.size >= 1) {
                val containerTop = findViewById<RelativeLayout>(R.id.cardBAnner)
                BannerAdManager.getInstance().loadBanner(this, findViewById<FrameLayout>(R.id.admobBanner), containerTop)
            }
        } catch (e: Exception) {

        }
        adapter = ImagesAdapter(getActivity(), images, activityRef)
        rvImage.adapter = adapter
        imgBack.setOnClickListener(PagerNavListener(this, 1))
    }

    private fun fetchImages() {
        val projection = arrayOf(MediaStore.Images.Media.DATA,
            MediaStore.Images.Media._ID)

        // No selection, arguments or sort order are given, so every row comes back in the
        // provider's default order.
        val query = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            null
        )

        // use closes the cursor even if a row throws, and a null cursor leaves images empty and
        // the list blank.
        query.use { cursor ->
            if (cursor != null) {
                while (cursor.moveToNext()) {

                    // Throws IllegalArgumentException if the DATA column is missing from the
                    // result.
                    val columnIndexImages = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    val imgPath = cursor.getString(columnIndexImages)
                    images.add(FileModel(imgPath))
                }
            }
        }
    }

    override fun onFileSelected(imgPath: String) {
        InterstitialAdManager.getInstance().showInterstitial(this, ResizePathListener(this, imgPath))
    }

    fun getActivity(): ShowImagesActivity = activityRef
}
