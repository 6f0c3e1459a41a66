// Stand-in for Forge's MinecraftForge: EVENT_BUS, a small bus that calls each registered
// @SubscribeEvent method whose parameter type accepts the posted event.
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MinecraftForge {
   public static final Bus EVENT_BUS = new Bus();

   public static class Bus {
      private record Listener(Object target, Method method) {
      }

      private final List<Listener> listeners = new ArrayList<>();

      public void register(Object target) {
         for (Method m : target.getClass().getMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterCount() == 1) {
               listeners.add(new Listener(target, m));
            }
         }
      }

      public void post(Object event) throws ReflectiveOperationException {
         for (Listener l : listeners) {
            if (l.method.getParameterTypes()[0].isInstance(event)) l.method.invoke(l.target, event);
         }
      }
   }
}
