/*
 * Gives an activity access to a ComponentManager taken from one AppComponent kept in
 * ComponentStore.instance. That AppComponent is created from the application context the first
 * time any holder is built. Locking on the ComponentStore class stops two threads that build
 * holders at once from each creating one.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;

import component.AppComponent;
import component.ComponentManager;
import component.ComponentStore;

public final class ComponentHolder {
    public final ComponentManager component;

    public ComponentHolder(Activity activity) {
        AppComponent appComponent;
        // Lazily creates the shared component once per process
        synchronized (ComponentStore.class) {
            if (ComponentStore.instance == null) {
                Application applicationContext = (Application) activity.getApplicationContext();
                ComponentStore.instance = new AppComponent(applicationContext);
            }
            appComponent = ComponentStore.instance;
        }
        // Whatever the provider yields is cast to ComponentManager, so any other type fails here
        // with a ClassCastException.
        this.component = (ComponentManager) appComponent.provider.get();
    }
}
