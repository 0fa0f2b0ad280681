/*
 * Deletes the given file and returns File.delete's success flag.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File

private suspend fun DeleteLocalFileSuspend(localFile: File): Boolean{
    return localFile.delete()
}
