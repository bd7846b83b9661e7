/*
 * Keeps a list of observers without duplicates and calls update on each one, passing 0 or a given
 * action code. The copy-on-write list lets a notification loop keep running while observers add or
 * remove themselves.
 */
package com.lanrenia.sdk.ui.observer;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Subject {

    // notified from OkHttp threads while screens add/remove themselves (a Vector threw ConcurrentModificationException)
    private CopyOnWriteArrayList<Observer> oVector = new CopyOnWriteArrayList<>();

    public void addObserver(Observer o) {
        if (!oVector.contains(o)) {
            oVector.add(o);
        }
    }

    public void notifyObserver() {
        for (Observer observer : oVector) {
            // The no-argument form always sends action 0.
            observer.update(0);
        }
    }

    public void notifyObserver(int action) {
        for (Observer observer : oVector) {
            observer.update(action);
        }
    }

    public void removeObserver(Observer observer) {
        oVector.remove(observer);
    }
}
