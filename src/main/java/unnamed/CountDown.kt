package unnamed

import android.app.Activity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/** Counts down one a second, telling the seconds left (start + count down to 1); stops when the activity finishes. */
fun Activity.countDown(start: Int, count: Int, tick: Consumer<Long>, finish: Action, error: Consumer<Throwable>): Disposable =
    Observable.intervalRange(start.toLong(), count.toLong(), 0, 1, TimeUnit.SECONDS)
        .map { start + count - it }
        .observeOn(AndroidSchedulers.mainThread())
        .takeWhile { !isFinishing }
        .subscribe(tick, error, finish)
