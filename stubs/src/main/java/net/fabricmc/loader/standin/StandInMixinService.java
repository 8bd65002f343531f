// Stand-in for the mod loader's Mixin service: it hands Mixin the class bytes from the class
// path and the launcher's class loader, and moves Mixin to the phase in which configs apply.
package net.fabricmc.loader.standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

public class StandInMixinService extends MixinServiceAbstract implements IClassProvider,IClassBytecodeProvider{
	private static IConsumer<MixinEnvironment.Phase> phaseConsumer;

	static void enterDefaultPhase(){
		phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
	}

	static IMixinTransformer createTransformer(){
		return ((StandInMixinService)MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
	}

	@Override
	public void wire(MixinEnvironment.Phase phase,IConsumer<MixinEnvironment.Phase> phaseConsumer){
		super.wire(phase,phaseConsumer);
		StandInMixinService.phaseConsumer=phaseConsumer;
	}

	@Override
	protected ILogger createLogger(String name){
		return new LoggerAdapterConsole(name);
	}

	@Override
	public String getName(){
		return "StandInLauncher";
	}

	@Override
	public boolean isValid(){
		return true;
	}

	@Override
	public IClassProvider getClassProvider(){
		return this;
	}

	@Override
	public IClassBytecodeProvider getBytecodeProvider(){
		return this;
	}

	@Override
	public ITransformerProvider getTransformerProvider(){
		return null;
	}

	@Override
	public IClassTracker getClassTracker(){
		return null;
	}

	@Override
	public IMixinAuditTrail getAuditTrail(){
		return null;
	}

	@Override
	public Collection<String> getPlatformAgents(){
		return Collections.emptyList();
	}

	@Override
	public IContainerHandle getPrimaryContainer(){
		return new ContainerHandleVirtual(getName());
	}

	@Override
	public InputStream getResourceAsStream(String name){
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	@Override
	public URL[] getClassPath(){
		return new URL[0];
	}

	@Override
	public Class<?> findClass(String name)throws ClassNotFoundException{
		return findClass(name,true);
	}

	@Override
	public Class<?> findClass(String name,boolean initialize)throws ClassNotFoundException{
		ClassLoader loader=Launcher.classLoader();
		return Class.forName(name,initialize,loader!=null?loader:getClass().getClassLoader());
	}

	@Override
	public Class<?> findAgentClass(String name,boolean initialize)throws ClassNotFoundException{
		return findClass(name,initialize);
	}

	@Override
	public ClassNode getClassNode(String name)throws ClassNotFoundException,IOException{
		return getClassNode(name,true);
	}

	@Override
	public ClassNode getClassNode(String name,boolean runTransformers)throws ClassNotFoundException,IOException{
		return getClassNode(name,runTransformers,ClassReader.EXPAND_FRAMES);
	}

	/**
	 * The mod loader's service passes runTransformers on when it fetches class bytes. This stub
	 * ignores the flag and always reads the untransformed class file from the class path.
	 */
	@Override
	public ClassNode getClassNode(String name,boolean runTransformers,int readerFlags)throws ClassNotFoundException,IOException{
		try(InputStream in=getResourceAsStream(name.replace('.','/')+".class")){
			if(in==null)
				throw new ClassNotFoundException(name);
			ClassNode node=new ClassNode();
			new ClassReader(in).accept(node,readerFlags);
			return node;
		}
	}
}
