/*
 * Drives a BaseRxLifePresenter through a hand-made LifecycleOwner and checks that disposables
 * bound with bindRxLifeEx end at their chosen event. Screen exposes its LifecycleRegistry so the
 * test can fire events directly. View only supplies the application context that getContextEx
 * hands back.
 */
package mvp.wuba.kt.presenter

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LifecycleRegistry
import android.content.Context
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import mvp.wuba.kt.contract.IViewContract
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Work bound with bindRxLifeEx is disposed at its own event of the screen's lifecycle; at ON_DESTROY the view is let go. */
@RunWith(RobolectricTestRunner::class)
class BaseRxLifePresenterTest {

    private class View(private val context: Context) : IViewContract {
        override fun getViewContext(): Context? = context
    }

    private class Presenter : BaseRxLifePresenter<View>() {
        fun untilPause(d: Disposable) = d.bindRxLifeEx(RxLife.ON_PAUSE)
        fun untilDestroy(d: Disposable) = d.bindRxLifeEx(BaseRxLifePresenter.RxLife.ON_DESTROY)
    }

    private class Screen : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun disposesAtTheBoundEvent() {
        val context = RuntimeEnvironment.getApplication()
        val screen = Screen()
        val presenter = Presenter()
        presenter.mvpView = View(context)
        // The presenter must be added as an observer before the events fire, or it never sees
        // ON_PAUSE or ON_DESTROY.
        screen.lifecycle.addObserver(presenter)
        // Moving up to RESUMED first makes the later ON_PAUSE a real transition that the registry
        // dispatches.
        screen.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)

        val request = presenter.untilPause(Disposables.empty())
        val load = presenter.untilDestroy(Disposables.empty())
        assertSame(context, presenter.getContextEx())

        // ON_PAUSE disposes only the work bound to pause; the destroy-bound load stays live.
        screen.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        assertTrue(request.isDisposed)
        assertFalse(load.isDisposed)

        // ON_DESTROY disposes the remaining work and clears mvpView.
        screen.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        assertTrue(load.isDisposed)
        assertNull(presenter.mvpView)
        // work started after the screen is gone is stopped at once
        assertTrue(presenter.untilDestroy(Disposables.empty()).isDisposed)
    }
}
