// Stand-in for the Wither Storm mod's WitherStormBase: the type that marks a storm.
package nonamecrackers2.witherstormmod.common.entity;

public interface WitherStormBase {
}
