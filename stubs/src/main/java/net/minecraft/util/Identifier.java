// Stand-in for the game's namespaced identifier, such as "minecraft:stick"; the namespace
// defaults to "minecraft".
package net.minecraft.util;

public class Identifier{
	private final String namespace;
	private final String path;

	public Identifier(String id){
		int colon=id.indexOf(':');
		this.namespace=colon<0?"minecraft":id.substring(0,colon);
		this.path=id.substring(colon+1);
	}

	@Override
	public boolean equals(Object o){
		return o instanceof Identifier&&toString().equals(o.toString());
	}

	@Override
	public int hashCode(){
		return toString().hashCode();
	}

	@Override
	public String toString(){
		return namespace+":"+path;
	}
}
