/*
 * Callback that hands a CreateFileProviderResult to its implementer on success.
 */
package com.nornenix.th.tasks.interfaces

import com.nornenix.th.domain.CreateFileProviderResult

interface OnCopyTaskListener {

    fun onSuccessCopyFiles(imageFileProvider: CreateFileProviderResult)
}
