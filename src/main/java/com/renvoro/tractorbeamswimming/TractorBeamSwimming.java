/*
 * On each end-of-tick player event for a client player class, checks whether the player is inside
 * the tractor beam of an entity whose class chain implements a WitherStormBase interface. If so,
 * it sets the SWIMMING pose and adds horizontal movement from the player's input to the vector
 * read through m_20184_, then writes the vector back through m_20256_. Every game type is reached
 * by reflection on names, type names or field order, and the helpers walk up the class hierarchy,
 * giving null or zero when nothing matches. Failures simply skip that tick.
 */
package com.renvoro.tractorbeamswimming;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod("tractorbeamswimming")
public class TractorBeamSwimming {
   /**
    * Impulse added per tick for each unit of input. With forward input 1 and the player looking
    * along +X, X grows by 0.085.
    */
   private static final double SPEED = 0.085D;

   /**
    * Registering this instance on the Forge event bus is what lets onPlayerTick receive events.
    */
   public TractorBeamSwimming() {
      MinecraftForge.EVENT_BUS.register(this);
   }

   @SubscribeEvent
   public void onPlayerTick(TickEvent.PlayerTickEvent event) {
      // Any exception here, including a missing helper class or a failed reflective call, ends the
      // tick silently.
      try {
         Object phase = getFieldValue(event, "phase");
         // The phase is compared by its string form, so only END passes. START or null returns.
         if (phase == null || !"END".equals(String.valueOf(phase))) {
            return;
         }

         Object player = getFieldValue(event, "player");
         if (player == null) {
            return;
         }

         // Only players whose runtime class name contains LocalPlayer go on.
         if (!player.getClass().getName().contains("LocalPlayer")) {
            return;
         }

         if (!insideTractorBeam(player)) {
            return;
         }

         // The pose is set before the input check, so a player in a beam takes the swimming pose
         // even when standing still.
         setSwimmingPose(player);

         Object input = findInput(player);
         if (input == null) {
            return;
         }

         // The first two float fields of the input hold the left and forward impulses.
         float left = getFloatField(input, 0);
         float forward = getFloatField(input, 1);
         // Both impulses below 0.001 in magnitude count as no input and leave the vector
         // untouched.
         if (Math.abs(left) < 0.001F && Math.abs(forward) < 0.001F) {
            return;
         }

         Object vel = invokeNoArg(player, "m_20184_");
         Object lookVec = invokeNoArg(player, "m_20154_");
         if (vel == null || lookVec == null) {
            return;
         }

         double[] velArr = vec(vel);
         double[] lookArr = vec(lookVec);

         // Horizontal look direction, falling back to +Z when looking straight up or down.
         double lx = lookArr[0];
         double lz = lookArr[2];
         double hmag = Math.sqrt(lx * lx + lz * lz);
         // Guards the division below. A look vector of (0, -1, 0) gives hmag 0, so forward becomes
         // +Z.
         if (hmag < 1.0E-5D) {
            lx = 0.0D;
            lz = 1.0D;
            hmag = 1.0D;
         }

         double fx = lx / hmag;
         double fz = lz / hmag;
         // Left input pushes along (fz, -fx) and forward input along (fx, fz), and Y is kept. Since
         // (fx, fz) has length 1, a full impulse of 1 adds 0.085 per tick.
         double newX = velArr[0] + (fx * forward * SPEED + fz * left * SPEED);
         double newZ = velArr[2] + (fz * forward * SPEED - fx * left * SPEED);
         // Builds a new instance of the same class through its three-double constructor. Y is
         // carried over as read.
         Object newVel = newVec3(vel.getClass(), newX, velArr[1], newZ);
         invokeOneArg(player, "m_20256_", newVel);
      } catch (Throwable t) {
      }
   }

   /**
    * Takes the level from the named field, or else from the first field whose type's simple name
    * is ClientLevel. Returns true at the first qualifying entity the helper reports as inside.
    */
   private static boolean insideTractorBeam(Object player) throws Exception {
      Object level = getFieldValue(player, "f_108545_");
      if (level == null) level = findFieldByTypeName(player, "ClientLevel");
      if (level == null) return false;

      Object entities = invokeNoArg(level, "m_104735_");
      if (!(entities instanceof Iterable)) return false;

      // Throws ClassNotFoundException when that mod is absent, which the caller's catch absorbs.
      Class<?> helper = Class.forName("nonamecrackers2.witherstormmod.common.util.TractorBeamHelper");
      Method found = null;
      // Picks the first static three-parameter isInsideTractorBeam that accepts the player first
      // and a double third. The second parameter's type is not checked.
      for (Method m : helper.getDeclaredMethods()) {
         if (!m.getName().equals("isInsideTractorBeam")) continue;
         if (!Modifier.isStatic(m.getModifiers())) continue;
         if (m.getParameterCount() != 3) continue;
         Class<?>[] paramTypes = m.getParameterTypes();
         if (!paramTypes[0].isAssignableFrom(player.getClass())) continue;
         if (paramTypes[2] != double.class) continue;
         found = m;
         break;
      }
      if (found == null) return false;
      found.setAccessible(true);

      for (Object entity : (Iterable<?>) entities) {
         if (entity == null) continue;

         boolean implementsBase = false;
         Class<?> c = entity.getClass();
         // Checks only the interfaces each class declares directly, so an interface inherited
         // through another interface is not seen.
         while (c != null && !implementsBase) {
            for (Class<?> i : c.getInterfaces()) {
               if (i.getName().endsWith("WitherStormBase")) {
                  implementsBase = true;
                  break;
               }
            }
            c = c.getSuperclass();
         }
         if (!implementsBase) continue;

         try {
            // The result must expose getFirst. A failure for one entity is ignored and the loop
            // moves on.
            Object pair = found.invoke(null, player, entity, 4.0D);
            Object first = pair.getClass().getMethod("getFirst").invoke(pair);
            if (Boolean.TRUE.equals(first)) {
               return true;
            }
         } catch (Throwable ignored) {
         }
      }

      return false;
   }

   private static void setSwimmingPose(Object player) {
      try {
         Class<?> poseClass = Class.forName("net.minecraft.world.entity.Pose");
         // The raw cast lets Enum.valueOf take a class known only at run time. On failure the pose
         // is left unchanged.
         Object pose = Enum.valueOf((Class)poseClass, "SWIMMING");
         invokeOneArg(player, "m_20124_", pose);
      } catch (Throwable ignored) {
      }
   }

   /**
    * Returns the value of the first field, nearest class first, whose type name ends in .Input.
    * That value may itself be null.
    */
   private static Object findInput(Object player) throws Exception {
      Class<?> c = player.getClass();
      while (c != null) {
         for (Field f : c.getDeclaredFields()) {
            if (f.getType().getName().endsWith(".Input")) {
               f.setAccessible(true);
               return f.get(player);
            }
         }
         c = c.getSuperclass();
      }
      return null;
   }

   /**
    * Collects float fields from the runtime class first, then its superclasses, and returns the
    * nth one. Returns 0 when there are fewer than nth+1. The index depends on the order the
    * runtime reports declared fields in.
    */
   private static float getFloatField(Object obj, int nth) throws Exception {
      java.util.List<Field> floats = new java.util.ArrayList<>();
      Class<?> c = obj.getClass();
      while (c != null) {
         for (Field f : c.getDeclaredFields()) {
            if (f.getType() == float.class) floats.add(f);
         }
         c = c.getSuperclass();
      }
      if (nth >= floats.size()) return 0.0F;
      Field f = floats.get(nth);
      f.setAccessible(true);
      return f.getFloat(obj);
   }

   /**
    * Reads the first three non-static double fields declared directly on the class as x, y and z.
    * Fewer than three throws.
    */
   private static double[] vec(Object vec3) throws Exception {
      java.util.List<Field> fields = new java.util.ArrayList<>();
      for (Field f : vec3.getClass().getDeclaredFields()) {
         if (f.getType() == double.class && !Modifier.isStatic(f.getModifiers())) {
            fields.add(f);
         }
      }
      if (fields.size() < 3) throw new IllegalStateException();
      double[] out = new double[3];
      for (int i = 0; i < 3; i++) {
         fields.get(i).setAccessible(true);
         out[i] = fields.get(i).getDouble(vec3);
      }
      return out;
   }

   private static Object newVec3(Class<?> vec3Class, double x, double y, double z) throws Exception {
      Constructor<?> ctor = vec3Class.getDeclaredConstructor(double.class, double.class, double.class);
      ctor.setAccessible(true);
      return ctor.newInstance(x, y, z);
   }

   /**
    * Returns null when no zero-argument method of that name exists up the hierarchy, so callers
    * treat absence like a null result.
    */
   private static Object invokeNoArg(Object target, String name) throws Exception {
      Method m = findMethod(target.getClass(), name, 0);
      if (m == null) return null;
      m.setAccessible(true);
      return m.invoke(target);
   }

   /**
    * Does nothing when no matching one-argument method is found.
    */
   private static void invokeOneArg(Object target, String name, Object arg) throws Exception {
      Method m = findCompatibleMethod(target.getClass(), name, arg);
      if (m != null) {
         m.setAccessible(true);
         m.invoke(target, arg);
      }
   }

   /**
    * Searches declared methods from the runtime class upward, so private methods are found and the
    * most derived match wins.
    */
   private static Method findMethod(Class<?> c, String name, int paramCount) {
      while (c != null) {
         for (Method m : c.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == paramCount) return m;
         }
         c = c.getSuperclass();
      }
      return null;
   }

   private static Method findCompatibleMethod(Class<?> c, String name, Object arg) {
      while (c != null) {
         for (Method m : c.getDeclaredMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != 1) continue;
            // The parameter must accept the argument's runtime class. Because that class is read
            // here, arg must be non-null.
            if (m.getParameterTypes()[0].isAssignableFrom(arg.getClass())) return m;
         }
         c = c.getSuperclass();
      }
      return null;
   }

   /**
    * Returns the value of the first class's field with this exact name, or null if no class has
    * it. A field holding null looks the same as a missing field.
    */
   private static Object getFieldValue(Object target, String name) throws Exception {
      Class<?> c = target.getClass();
      while (c != null) {
         try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
         } catch (NoSuchFieldException ignored) {
            c = c.getSuperclass();
         }
      }
      return null;
   }

   /**
    * Matches on the simple type name only, so a type with that name from any package also matches.
    */
   private static Object findFieldByTypeName(Object target, String simpleTypeName) throws Exception {
      Class<?> c = target.getClass();
      while (c != null) {
         for (Field f : c.getDeclaredFields()) {
            if (f.getType().getSimpleName().equals(simpleTypeName)) {
               f.setAccessible(true);
               return f.get(target);
            }
         }
         c = c.getSuperclass();
      }
      return null;
   }
}
