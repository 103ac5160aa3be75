/*
 * Shows the phone's local photo and video album by reusing AlbumPresenter with
 * LocalPhotoOrVideoModel swapped in. queryMedia reloads the whole list through the model's
 * callback. The first time it completes, it may offer an album migration through
 * AlbumMigrateManager. Migration chains two dialogs: a confirm prompt, then a progress dialog
 * whose button cancels the migration. When migration finishes, that dialog closes and queryMedia
 * runs again.
 */
package com.tuya.smart.ipc.localphotovideo.presenter

import android.app.Activity
import android.os.Build
import com.tuya.smart.album.bean.IMediaBean
import com.tuya.smart.album.contract.AlbumContract
import com.tuya.smart.album.presenter.AlbumPresenter
import com.tuya.smart.camera.utils.permission.PermissionChecker
import com.tuya.smart.ipc.localphotovideo.model.LocalPhotoOrVideoModel
import com.tuya.smart.ipc.localphotovideo.utils.AlbumMigrateManager
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

class LocalPhotoOrVideoPresenter(
    context: Activity,
    view: AlbumContract.View,
    mExtraAlbumNames: Array<String>?,
    mExtraAbsolutePaths: Array<String>?
) :
    AlbumPresenter(context, view, mExtraAlbumNames, mExtraAbsolutePaths) {

    /**
     * Makes the migration check run at most once per presenter, even though queryMedia runs again
     * after a migration.
     */
    private var isCheckedAlbumMigrate = false

    init {
        // Assigns the base class's mModel, passing the inherited mHandler and the same extra album
        // names and paths.
        mModel = LocalPhotoOrVideoModel(context, mHandler, mExtraAlbumNames, mExtraAbsolutePaths)
    }

    override fun queryMedia() {
        view.showLoading()
        mModel.findAllFiles { list: List<IMediaBean> ->
            mMediaBeans.clear()
            mMediaBeans.addAll(list)
            view.updateData(mMediaBeans)
            if (!isCheckedAlbumMigrate) {
                // The flag is set before the SDK and permission checks. Below Android R, or
                // without storage permission, the check is therefore never retried on later
                // queries.
                isCheckedAlbumMigrate = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (PermissionChecker.hasStoragePermission()) {
                        checkAlbumMigrate()
                    }
                }
            }
            view.hideLoading()
        }
    }

    /**
     * 是否需要迁移
     */
    private fun checkAlbumMigrate() {
        // No dialog is shown when AlbumMigrateManager reports that no migration is needed.
        if (!AlbumMigrateManager.isNeedMigrateIPCAlbum()) {
            return
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(context,
            context.getString(com.tuya.smart.ipc.camera.ui.R.string.ipc_update_datebase),
            context.getString(com.tuya.smart.ipc.camera.ui.R.string.ipc_update_datebase_reminder),
            context.getString(com.tuya.smart.ipc.camera.ui.R.string.Confirm),
            context.getString(com.tuya.smart.ipc.camera.ui.R.string.cancel),
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(o: Any): Boolean {
                    // The progress dialog puts the cancel label on its confirm button, so pressing
                    // it reaches onConfirm, which calls cancelMigrateAlbum.
                    val cancelDialog = FamilyDialogUtils.showConfirmAndCancelDialog(
                        context,
                        context.getString(com.tuya.smart.ipc.camera.ui.R.string.ipc_updating),
                        context.getString(com.tuya.smart.ipc.camera.ui.R.string.ipc_updating_reminder),
                        context.getString(com.tuya.smart.ipc.camera.ui.R.string.cancel),
                        "",
                        false,
                        object : BooleanConfirmAndCancelListener {
                            override fun onConfirm(o: Any): Boolean {
                                AlbumMigrateManager.cancelMigrateAlbum()
                                return true
                            }

                            override fun onCancel(o: Any): Boolean {
                                return true
                            }
                        })
                    // Migration starts after the progress dialog is shown. The first callback sets
                    // the title to the updating label plus the reported value. The second closes
                    // the dialog and calls queryMedia, which skips the check this time because
                    // isCheckedAlbumMigrate is already true.
                    AlbumMigrateManager.startMigrateIPCAlbum(context, {
                        cancelDialog.setTitle(context.getString(com.tuya.smart.ipc.camera.ui.R.string.ipc_updating) + it)
                    }, {
                        cancelDialog.dismiss()
                        queryMedia()
                    })
                    return true
                }

                override fun onCancel(o: Any): Boolean {
                    return true
                }
            })
    }
}
