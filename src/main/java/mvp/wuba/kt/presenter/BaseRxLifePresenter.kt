package mvp.wuba.kt.presenter

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import mvp.wuba.kt.contract.IPresenterContract
import mvp.wuba.kt.contract.IViewContract
import java.util.EnumMap

/**
 * Base of the screens' presenters. The screen sets [mvpView] and adds the presenter to its
 * lifecycle (`lifecycle.addObserver(presenter)`); Rx work bound with [bindRxLifeEx] is disposed when
 * the lifecycle reaches that event, and at ON_DESTROY the view is let go.
 */
open class BaseRxLifePresenter<V : IViewContract> : IPresenterContract, LifecycleObserver {

    var mvpView: V? = null

    enum class RxLife { ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY }

    /**
     * One composite per event; the map itself is the lock, since Rx work may bind from any thread.
     */
    private val bound = EnumMap<RxLife, CompositeDisposable>(RxLife::class.java)
    /**
     * Never reset once true, so the presenter cannot serve a second lifecycle.
     */
    private var destroyed = false

    /** Disposes this at the next [e] of the view's lifecycle (at once if the view is already destroyed). */
    fun Disposable.bindRxLifeEx(e: RxLife): Disposable {
        synchronized(bound) {
            if (destroyed) {
                dispose()
            } else {
                // A composite is removed and disposed at its event, so a later bind for that event
                // starts a fresh one.
                bound.getOrPut(e) { CompositeDisposable() }.add(this)
            }
        }
        return this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onLifeEvent(owner: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_ANY) return
        // RxLife names must match Lifecycle.Event names; renaming one makes valueOf throw.
        val life = RxLife.valueOf(event.name)
        synchronized(bound) {
            // Only this event's bindings end; e.g. bindings made for ON_PAUSE end at the next
            // pause, and later ones wait for the pause after.
            bound.remove(life)?.dispose()
            if (life == RxLife.ON_DESTROY) {
                destroyed = true
                bound.values.forEach { it.dispose() }
                bound.clear()
            }
        }
        // Outside the lock: removing the observer and dropping the view need no guard against
        // binders.
        if (life == RxLife.ON_DESTROY) {
            owner.lifecycle.removeObserver(this)
            mvpView = null
        }
    }
}

/** The view's context; throws when no view is attached. */
fun BaseRxLifePresenter<*>.getContextEx(): Context =
    mvpView?.viewContext ?: throw IllegalStateException("${javaClass.simpleName} has no view")
