// Stand-in for Minecraft's Input: the movement impulses, left (strafe) declared before forward.
package net.minecraft.client.player;

public class Input {
   public float leftImpulse;
   public float forwardImpulse;
}
