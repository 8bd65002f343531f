/*
 * Lets the server's CraftDen1al configuration veto shaped crafting: when vanilla matching returns
 * true on a server world and the configuration does not allow the recipe, the result becomes
 * false.
 */
package rege.rege.minecraftmod.craftden1al.mixin;

import net.minecraft.inventory.CraftingInventory;
import net.minecraft.recipe.ShapedRecipeType;
import net.minecraft.world.World;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rege.rege.minecraftmod.craftden1al.CraftDen1alMain;
import rege.rege.minecraftmod.craftden1al.util.CraftDenialConfig;

@Mixin(ShapedRecipeType.class)
public abstract class ShapedRecipeTypeMixin{
	@Inject(method="matches",at=@At(value="RETURN"),cancellable=true)
	private void injectMatches(CraftingInventory inventory,World world,CallbackInfoReturnable<Boolean> info){
		// Client worlds and failed matches are left alone, so this can only turn a match into a
		// non-match.
		if(world.isClient||!info.getReturnValueZ()){
			return;
		}
		// Null when no cached server owns this world; the vanilla result then stands.
		CraftDenialConfig CFG=CraftDen1alMain.getConfigByWorld(world);
		if(CFG==null)
			return;
		if(!CFG.allows((ShapedRecipeType)(Object)this,inventory,world))
			info.setReturnValue(false);
	}
}
