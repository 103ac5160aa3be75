/*
 * Resolves a phone number to a contact display name when the app holds READ_CONTACTS permission.
 * getPhoneName checks the permission with isPermissionCheckContract and looks the number up in the
 * contacts provider through getContactNameFromPhoneBook. Otherwise it falls back to the raw
 * number.
 */
package com.tuya.smart.messagepush.utils

import android.Manifest
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.tuya.smart.api.MicroContext

object PhoneUtils {

    fun getPhoneName(phoneNumber: String?): String? {
        // The lookup runs once for the check and again for the value. Without permission or a
        // found name, the number itself is returned, which may be null.
        return if (isPermissionCheckContract() == PackageManager.PERMISSION_GRANTED && !TextUtils.isEmpty(getContactNameFromPhoneBook(phoneNumber)))
            getContactNameFromPhoneBook(phoneNumber)
        else
            phoneNumber
    }

    private fun getContactNameFromPhoneBook(phoneNum: String?): String? {

        // Null or empty numbers return null without a query.
        if (TextUtils.isEmpty(phoneNum)) return null

        // Starts as the number, so a number with no matching contact returns itself.
        var contactName = phoneNum
        val cursor: Cursor?

        val projection = arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NUMBER)
        // PhoneLookup matches the encoded number against stored numbers instead of needing an
        // exact string match.
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNum))
        cursor = MicroContext.getApplication().applicationContext?.contentResolver?.query(uri, projection, null, null, null)

        if (cursor!!.moveToFirst()) {

            val nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)
            // Only the first matching row is used.
            contactName = cursor.getString(nameFieldColumnIndex)
        }
        cursor.close()
        return contactName
    }

    /**
     * Returns PERMISSION_GRANTED or PERMISSION_DENIED as an Int, not a Boolean.
     */
    fun isPermissionCheckContract() = ContextCompat.checkSelfPermission(
        MicroContext.getApplication().applicationContext,
        Manifest.permission.READ_CONTACTS
    )

}
