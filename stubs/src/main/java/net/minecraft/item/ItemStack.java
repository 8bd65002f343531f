// Stand-in for the game's item stack: an item, a count, a data value and an optional NBT tag.
package net.minecraft.item;

import net.minecraft.nbt.NbtCompound;

public class ItemStack{
	public static final ItemStack EMPTY=new ItemStack(null,0,0);
	private final Item item;
	private final int count;
	private final int data;
	private NbtCompound nbt;

	public ItemStack(Item item){
		this(item,1,0);
	}

	public ItemStack(Item item,int count,int data){
		this.item=item;
		this.count=count;
		this.data=data;
	}

	public boolean isEmpty(){
		return item==null||count<=0;
	}

	/**
	 * Same item and data value, whatever the counts; all empty stacks are equal.
	 */
	public boolean isItemEqual(ItemStack other){
		if(isEmpty()||other.isEmpty())
			return isEmpty()&&other.isEmpty();
		return item==other.item&&data==other.data;
	}

	public Item getItem(){
		return item;
	}

	public int getCount(){
		return count;
	}

	public int getData(){
		return data;
	}

	public NbtCompound getNbt(){
		return nbt;
	}

	public void setNbt(NbtCompound nbt){
		this.nbt=nbt;
	}
}
