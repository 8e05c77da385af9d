// Stand-in for the Bukkit server API: hands each fired event to the @EventHandler methods that
// take its type.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final List<Consumer<Object>> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for(Method method : listener.getClass().getMethods()){
            if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1){
                handlers.add(event -> {
                    if(method.getParameterTypes()[0].isInstance(event)){
                        try {
                            method.invoke(listener, event);
                        } catch (ReflectiveOperationException e){
                            // A failing handler throws to the caller and stops later handlers,
                            // while Bukkit logs the error and passes the event on.
                            throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + method, e);
                        }
                    }
                });
            }
        }
    }

    public void callEvent(Object event) {
        for(Consumer<Object> handler : handlers){
            handler.accept(event);
        }
    }
}
