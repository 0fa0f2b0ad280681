/*
 * Extends the Robolectric runner so each test's application starts with content providers
 * installed. It also resets static state that ML Kit and Play services keep between tests in one
 * sandbox. beforeTest captures the sandbox's test environment, turns provider installation on and
 * clears the stale singletons around the parent's setup. finallyAfterTest turns installation off
 * again through the same captured environment.
 */
package com.zalsavo.kuaitutu

import com.google.android.gms.common.internal.zzah
import com.google.android.gms.common.wrappers.PackageManagerWrapper
import com.google.android.gms.common.wrappers.Wrappers
import com.google.mlkit.common.sdkinternal.MlKitContext
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Robolectric, with the manifest's content providers installed before Application.onCreate, as
 * Android does. So androidx.startup's InitializationProvider initializes WorkManager before
 * SyncApplication schedules its sync work, and MlKitInitProvider sets up ML Kit.
 */
class AppStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    /**
     * Holds the sandbox's test environment from beforeTest so finallyAfterTest can reach it. It is
     * typed Any and used only through reflection.
     */
    private var env: Any? = null

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        env = (sandbox as AndroidSandbox).testEnvironment
        // Set before the parent's beforeTest, which sets up the application, so the providers
        // start together with it.
        setInstallContentProviders(true)
        // ML Kit's context outlives a test; the next application's MlKitInitProvider sets it up again.
        val mlKit = sandbox.bootstrappedClass<Any>(MlKitContext::class.java)
        // Classes are taken from the sandbox's loader, so the cleared static is the copy the
        // test's code sees. Every static field of MlKitContext's own type is set to null.
        mlKit.declaredFields.filter { it.type == mlKit }.forEach { it.isAccessible = true; it.set(null, null) }
        super.beforeTest(sandbox, method, bootstrappedMethod)
        // Play services reads the manifest's com.google.android.gms.version once a process (zzah), through a package
        // manager wrapper kept from the first application. ML Kit work that a test leaves running (its telemetry) can
        // make that read after Robolectric removed the test's package: it keeps 0, and every later module load throws
        // GooglePlayServicesMissingManifestValueException. Both are read again from this test's application.
        val reader = sandbox.bootstrappedClass<Any>(zzah::class.java)
        reader.declaredFields.filter { it.type == Boolean::class.javaPrimitiveType }.forEach { it.isAccessible = true; it.set(null, false) }
        val wrappers = sandbox.bootstrappedClass<Any>(Wrappers::class.java)
        val instance = wrappers.declaredFields.first { it.type == wrappers }.apply { isAccessible = true }.get(null)
        // Fields are matched by class name because the sandbox loads its own
        // PackageManagerWrapper, a different Class object from the runner's.
        wrappers.declaredFields.filter { it.type.name == PackageManagerWrapper::class.java.name }.forEach { it.isAccessible = true; it.set(instance, null) }
    }

    override fun finallyAfterTest(method: FrameworkMethod) {
        super.finallyAfterTest(method)
        // Tests under the plain runner that share this sandbox start no providers.
        setInstallContentProviders(false)
    }

    private fun setInstallContentProviders(on: Boolean) {
        // env!! throws if this runs before any beforeTest has captured an environment.
        env!!.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(env, on)
    }
}
