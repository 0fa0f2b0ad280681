/*
 * Checks FolderRepository against a fresh StandInSession's server. A folder created while signed
 * in comes back with its name, then shows up in a forced server listing and again by its id. With
 * a null token saved, creation returns a failed Result rather than throwing.
 */
package com.zalsavo.kuaitutu.data.repository

import android.app.Application
import com.zalsavo.kuaitutu.data.StandInSession
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FolderRepositoryTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var session: StandInSession

    @Before fun start() { session = StandInSession(app) }
    @After fun stop() = session.stop()

    @Test
    fun createdFolderIsListedFromTheServerAndCached() = runBlocking {
        session.login()
        val repo = FolderRepository(app)
        val created = repo.createFolder("Invoices", color = "#FF0000").getOrThrow()
        assertEquals("Invoices", created.name)

        // forceRefresh makes the listing go to the server; getFolderById then finds the folder by
        // the id the server gave it.
        val listed = repo.getFolders(forceRefresh = true).getOrThrow()
        assertTrue(listed.any { it.id == created.id && it.name == "Invoices" })
        assertEquals("Invoices", repo.getFolderById(created.id)!!.name)
    }

    @Test
    fun withoutLoginNoFolderIsCreated() = runBlocking {
        // With a null token saved there is no sign-in to send, and createFolder reports this as
        // isFailure.
        AuthTokenStore.saveToken(app, null)
        assertTrue(FolderRepository(app).createFolder("X").isFailure)
    }
}
