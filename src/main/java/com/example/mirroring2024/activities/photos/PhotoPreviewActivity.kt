/*
 * Shows a swipeable pager of photos and casts the one on screen to a connected device. The photos
 * are either a single image opened by another app through ACTION_VIEW, or the list read from
 * App.purchases, starting at the index given by the "position" extra. Each page change updates the
 * name label and MainActivity.castPath, then casts that path if MainActivity.connectedDevice is
 * set. A cast builds a MediaInfo whose URL points at this phone on port 4200, starts WebService,
 * and asks the device's MediaPlayer capability to play it. Non-purchasing users are checked
 * against taskLimitManager before each cast, and castDevice lets onResume tell whether a new
 * device connected while the screen was away.
 */
package com.example.mirroring2024.activities.photos

import android.app.Dialog
import android.content.Intent
import android.database.Cursor
import android.database.CursorIndexOutOfBoundsException
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.media.session.ConnectionListener
import android.view.View
import android.widget.ImageView
import android.widget.MediaController
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager
import app.adapters.PhotoPagerAdapter
import app.callbacks.ActionClickListener
import app.callbacks.DialogDismissListener
import app.handlers.AdManager
import app.photo.listeners.MediaLaunchListener
import app.photo.listeners.PhotoPreviewClickListener
import app.photo.listeners.PhotoPreviewDialogClickListener
import com.connectsdk.core.MediaInfo
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.service.DeviceService
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import com.example.mirroring2024.App
import com.example.mirroring2024.activities.BaseActivity
import com.example.mirroring2024.activities.MainActivity
import com.example.mirroring2024.models.MediaItem
import com.example.mirroring2024.server.WebService
import com.facebook.shimmer.ShimmerFrameLayout
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R
import app.ads.AdDisplayController
import network.NetworkUtils
import files.SiteFiles
import java.io.File

class PhotoPreviewActivity : BaseActivity(), ViewPager.OnPageChangeListener,
    ConnectableDeviceListener{

    lateinit var mirrorCast: ImageView
    lateinit var viewPager: ViewPager
    /**
     * An empty list means the pager is never set up, and castToDevice returns without casting.
     */
    private var photos: MutableList<MediaItem> = mutableListOf()
    /**
     * Index into photos; it must lie within the list's bounds when it is read after the try block.
     */
    private var position = DEFAULT_POSITION
    private lateinit var tvImageName: TextView
    private lateinit var btnBackArrow: ImageView
    private lateinit var forwardBtn:ImageView
    private lateinit var backBtn:ImageView
    lateinit var castImage:ImageView
    private val castTitle = "Screen Casting"
    /**
     * Every cast is sent with this type, whatever the file's extension.
     */
    private val mimeType = "image/jpeg"
    private lateinit var adArea: RelativeLayout
    private lateinit var adTextArea: TextView
    lateinit var adDisplayController: AdDisplayController
    lateinit var adContainer: ShimmerFrameLayout
    private lateinit var ads: AdManager

    /**
     * For non-purchasers, isLimitReached() gates each cast and recordTask() counts each cast
     * request that is sent.
     */
    lateinit var taskLimitManager: ConnectionListener
    // The connected device as this screen last saw it: cast to (or limit dialog shown), or at onPause
    private var castDevice: ConnectableDevice? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_preview)
        SiteFiles.attach(this);
        ads = AdManager(this, this)


        adArea = findViewById(R.id.adArea)
        adTextArea = findViewById(R.id.adTextArea)
        adContainer = findViewById(R.id.shimmer_view_container)
        btnBackArrow = findViewById(R.id.btnBackArrow)
        viewPager = findViewById(R.id.viewPager)
        tvImageName = findViewById(R.id.tvImageName)
        mirrorCast = findViewById(R.id.mirrorCast)

        taskLimitManager = ConnectionListener(applicationContext)


        castImage  = findViewById(R.id.cast_image)
        forwardBtn = findViewById<ImageView>(R.id.forward_btn)
        backBtn = findViewById<ImageView>(R.id.back_btn)


        // finish() does not end onCreate, so after any of the caught exceptions the code below
        // still runs; with photos left empty, the pager block is skipped.
        try {
            position = DEFAULT_POSITION


            // Work with outside apps.

            val intent = intent
            // An image opened from another app arrives as a URI, which is turned into a file path
            // through MediaStore; a null URI or an unresolved path finishes the screen.
            if (intent.action != null && intent.action == Intent.ACTION_VIEW) {
                val imageUri = intent.data
                if (imageUri != null) {
                    position = DEFAULT_POSITION
                    val imagePath = getPathFromUri(imageUri)

                    if (imagePath != null) {
                        val file = File(imagePath)
                        val newItem = MediaItem()
                        newItem.name = file.name
                        newItem.path = file.absolutePath

                        // The list becomes a single item, so DEFAULT_POSITION (0) is its only
                        // valid index.
                        newItem.also { photos = mutableListOf(it) }

                    } else {
                        finish()
                    }


                } else {
                    finish()
                }
            } else {
                val app = applicationContext as App
                // A missing extra falls back to the first photo.
                position = intent.getIntExtra("position", DEFAULT_POSITION)
                photos = app.purchases
            }
        } catch (_: NullPointerException) {
            finish()
        } catch (_: IllegalArgumentException) {
            finish()
        } catch (_: CursorIndexOutOfBoundsException) {
            finish()
        }


        if (photos.isNotEmpty()) {
            val adapter = PhotoPagerAdapter(this, photos)


            viewPager.adapter = adapter
            viewPager.currentItem = position

            viewPager.addOnPageChangeListener(this)


            val file = File(photos[position].path)
            tvImageName.text = file.name
            // buildMediaInfo reads castPath, so setting it here makes the cast at startup send the
            // photo now shown.
            MainActivity.castPath = photos[position].path




            forwardBtn.setOnClickListener(ActionClickListener(this,adapter,5))




            backBtn.setOnClickListener(
                PhotoPreviewClickListener(
                    this,
                    2
                )
            )


            castImage.setOnClickListener(PhotoPreviewClickListener(this, 3))

        }

        MediaController(this)



            adDisplayController = AdDisplayController(this)


            // If a device was connected before this screen opened, the icon is filled and the
            // current photo is cast at once.
            val connectedDevice = MainActivity.connectedDevice

            if (connectedDevice != null) {
                mirrorCast.setImageResource(R.drawable.filled_casting)
                castToDevice(connectedDevice)
            } else {
                mirrorCast.setImageResource(R.drawable.casting)
            }

            // A purchased app hides the ad area. stopShimmer() runs either way.
            if (!getSharedPreferences("MIRRORING2023", MODE_PRIVATE).getBoolean(
                    "IS_APP_PURCHASE",
                    false
                )
            ) {
                 adContainer.startShimmer()
                 ads.loadBanner(adArea, adTextArea)

        } else{
            adArea.visibility = View.GONE
        }
            adContainer.stopShimmer()


            // Set up click listeners
            btnBackArrow.setOnClickListener(PhotoPreviewClickListener(this, 0))
            mirrorCast.setOnClickListener(PhotoPreviewClickListener(this, 1))


    }


    override fun onPause() {
        // Keeping the device seen at pause lets onResume cast only when a different device has
        // connected in the meantime.
        castDevice = MainActivity.connectedDevice
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A device connected on the device search (this screen's cast icon) is cast to on return.
        val connectedDevice = MainActivity.connectedDevice
        // Example: device A is cast to at startup, so castDevice is A. The user leaves and
        // connects B, and on return B differs from A, so onDeviceReady(B) shows the toast and
        // casts. If A is still connected, nothing happens.
        if (connectedDevice != null && connectedDevice != castDevice) {
            onDeviceReady(connectedDevice)
        }
    }

    /**
     * Queries the URI's DATA column and returns the first row's value. A null cursor
     * (NullPointerException), a missing column (IllegalArgumentException), an empty result (the
     * cursor's index exception) or a denied read (SecurityException) all yield null. The cursor is
     * closed in every case.
     */
    private fun getPathFromUri(uri: Uri): String? {
        var cursor: Cursor? = null

        return try {
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
            cursor = contentResolver.query(uri, filePathColumn, null, null, null)

            cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA).let {
                cursor.moveToFirst()
                cursor.getString(it)
            }
        } catch (_: IndexOutOfBoundsException) {
            null
        } catch (_: NullPointerException) {
            null
        } catch (_: IllegalArgumentException) {
            null
        } catch (_: SecurityException) {
            null
        } finally {
            cursor?.close()
        }
    }


    /**
     * Called on each page selection. castPath is set before castToDevice because buildMediaInfo
     * reads it to form the URL.
     */
    fun  showPhoto(position: Int) {
        val file = File(photos[position].path)
        tvImageName.text = file.name // Updating the image name based on the position

        // Set castPath to the path of the currently viewed photo
        MainActivity.castPath = photos[position].path

        // Get the connected device and call castToDevice
        MainActivity.connectedDevice?.let { connectedDevice ->
            castToDevice(connectedDevice)
        }
    }


      fun castToDevice(device: ConnectableDevice?) {
          // Stored before the empty check, so onResume compares against this device even when
          // nothing is cast.
          castDevice = device
          // With no photo listed, no path was stored for the cast.
          if (photos.isEmpty()) return

          val sharedPreference = getSharedPreferences("MIRRORING2023", MODE_PRIVATE)

          // Purchasers skip both the limit check and the isConnected check, and their casts are
          // not recorded. The device must be non-null here.
          if (sharedPreference.getBoolean("IS_APP_PURCHASE", false)) {

              // If the device has no MediaPlayer capability, the safe call skips playback without
              // any message.
              device!!
                  .getCapability(MediaPlayer::class.java)
                  ?.playMedia(
                    buildMediaInfo(),
                    false,
                    MediaLaunchListener()
                )

          } else {

              // While isLimitReached() returns true, the user gets a toast and the watch/premium dialog, and
              // nothing is cast.
              if (taskLimitManager.isLimitReached()) {

                  Toast.makeText(this, getString(R.string.cast_limit_exceeded_for_today), Toast.LENGTH_SHORT).show()

                  val dialog = Dialog(this, R.style.RoundedDialog)
                  dialog.setContentView(R.layout.new_ad_box)

                  val cancelBtn = dialog.findViewById<ImageView>(R.id.imageView16)

                  // The dialog is handed to each listener so it can be closed; the numbers select
                  // each listener's action.
                  cancelBtn.setOnClickListener(DialogDismissListener(dialog, 7))

                  val watchBtn = dialog.findViewById<CardView>(R.id.watchBtn)
                  watchBtn.setOnClickListener(PhotoPreviewDialogClickListener(this, dialog, 0))
                  val purchaseBtn = dialog.findViewById<CardView>(R.id.permiumBtn)
                  purchaseBtn.setOnClickListener(PhotoPreviewDialogClickListener(this, dialog, 1))
                  dialog.show()

              }else{


                  // An unconnected device gets only a toast: nothing is cast or counted.
                  if (device!!.isConnected) {
                      device
                          .getCapability(MediaPlayer::class.java)
                          ?.playMedia(
                              buildMediaInfo(),
                              false,
                              MediaLaunchListener()
                          )
                      // recordTask() runs once the request is sent, without waiting for
                      // MediaLaunchListener, and only on this branch.
                      taskLimitManager.recordTask()
                  } else {
                      Toast.makeText(this, "Device is not connected yet.", Toast.LENGTH_SHORT).show()
                  }

              }

          }


    }



    private fun buildMediaInfo(): MediaInfo {


        val photoPath = MainActivity.castPath
        val ipAddress = NetworkUtils.getIpAddress(applicationContext)
        // The local address is stored in MainActivity.phoneAddress first, and phoneAddress below
        // reads that same value back.
        MainActivity.phoneAddress = ipAddress
        // Casting fails with IllegalStateException if no photo path has been stored yet.
        if (photoPath.isNullOrEmpty()) {
            // This exception is not caught in castToDevice, so it propagates to the caller.
            throw IllegalStateException("Casting URL is null or empty")
        }

        // The path under WebService's root, the external storage.
        val relativePath = photoPath.removePrefix(Environment.getExternalStorageDirectory().path)

        val phoneAddress = MainActivity.phoneAddress
        val webServiceIntent = Intent(this, WebService::class.java)
        // WebService is started on every cast, before the MediaInfo is returned.
        startService(webServiceIntent)


        val mediaUrl = "http://$phoneAddress:4200/" + relativePath
        // The title is the same string as the URL, and the URL also serves as the icon.
        val mediaTitle = "http://$phoneAddress:4200/"+ relativePath


        return MediaInfo.Builder(
            mediaUrl,
            mimeType).setTitle(mediaTitle)
            .setDescription(castTitle)
            .setIcon(mediaUrl)
            .build()
    }


    /**
     * Connection failures, pairing requests and capability changes are ignored on this screen.
     */
    override fun onConnectionFailed(
        device: ConnectableDevice?,
        error: ServiceCommandError?
    ) {

    }

    override fun onPairingRequired(
        device: ConnectableDevice?,
        service: DeviceService?,
        pairingType: DeviceService.PairingType?
    ) {

    }

    override fun onCapabilityUpdated(
        device: ConnectableDevice?,
        added: MutableList<String>?,
        removed: MutableList<String>?
    ) {

    }

    override fun onDeviceDisconnected(device: ConnectableDevice?) {
        // Clearing the shared device means later page changes cast nothing until a device is ready
        // again.
        MainActivity.connectedDevice = null
    }

    /**
     * Reached from the device callbacks and from onResume. It stores the device in MainActivity
     * before casting, so later page changes cast to the same device.
     */
    override fun onDeviceReady(device: ConnectableDevice?) {
        mirrorCast.setImageResource(R.drawable.filled_casting)
        Toast.makeText(this, getString(R.string.connected), Toast.LENGTH_SHORT).show()
        MainActivity.connectedDevice = device
        castToDevice(device)

    }



    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Keeps the label, castPath and the cast in step with the swiped page.
     */
    override fun onPageSelected(position: Int) = showPhoto(position)

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onDestroy() {
        // Pairs with SiteFiles.attach(this) in onCreate.
        SiteFiles.detach()
        super.onDestroy()
    }

    // Function to update the image name based on the position
    fun updateImageName(position: Int) {
        // Unlike showPhoto, this changes only the label: castPath and any cast are left as they
        // were.
        val file = File(photos[position].path)
        tvImageName.text = file.name
    }


    companion object {


            /**
             * Index of the first photo, used whenever no index is given.
             */
            const val DEFAULT_POSITION = 0


    }
}
