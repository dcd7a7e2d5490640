/*
 * An app-wide event bus. post pushes any object into one serialized PublishSubject, and
 * doSubscribe filters it by type and delivers it on the main thread. The returned Disposable is
 * filed under its owner with addSubscription, so unSubscribe(owner) drops all of that owner's
 * subscriptions at once.
 */
package com.zalravan.law.utils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 应用内事件总线：按事件类型订阅，订阅按订阅者保存
 */
public class RxBus {
    private static volatile RxBus instance;
    /**
     * toSerialized lets post be called from several threads. A PublishSubject does not replay, so
     * only subscribers already present receive an event.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<String, CompositeDisposable> subscriptions = new HashMap<>();

    public static RxBus getIntanceBus() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * 发送事件
     */
    public void post(Object o) {
        bus.onNext(o);
    }

    /**
     * 订阅某类事件，在主线程回调
     */
    public <T> Disposable doSubscribe(Class<T> type, Consumer<T> next, Consumer<Throwable> error) {
        // ofType also passes subclasses of type. An exception thrown by next is routed to error
        // and ends that subscription.
        return bus.ofType(type).observeOn(AndroidSchedulers.mainThread()).subscribe(next, error);
    }

    /**
     * 保存订阅者的订阅
     */
    public void addSubscription(Object o, Disposable disposable) {
        String key = keyOf(o);
        CompositeDisposable disposables = subscriptions.get(key);
        if (disposables == null) {
            disposables = new CompositeDisposable();
            subscriptions.put(key, disposables);
        }
        disposables.add(disposable);
    }

    /**
     * 取消订阅者保存的全部订阅
     */
    public void unSubscribe(Object o) {
        // The entry is removed, not just disposed, so a later addSubscription for the same owner
        // starts a fresh CompositeDisposable; a disposed one would dispose anything added to it.
        CompositeDisposable disposables = subscriptions.remove(keyOf(o));
        if (disposables != null) {
            disposables.dispose();
        }
    }

    private static String keyOf(Object o) {
        // Class name plus identity hash, so two instances of the same class keep separate sets.
        return o.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(o));
    }
}
