// Stand-in for the mod loader's launcher. It boots Mixin, adds the mixin configs that each
// fabric.mod.json on the class path names, loads everything else through a class loader that
// passes each class through the Mixin transformer, calls each "main" entrypoint's onInitialize(),
// then runs the main class named first on the command line with the remaining arguments.
package net.fabricmc.loader.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launcher{
	private static ClassLoader classLoader;

	public static void main(String[] args)throws Throwable{
		ClassLoader loader=boot();
		try{
			loader.loadClass(args[0]).getMethod("main",String[].class).invoke(null,(Object)Arrays.copyOfRange(args,1,args.length));
		}catch(InvocationTargetException e){
			throw e.getCause();
		}
	}

	/**
	 * Boots Mixin and the mods once; later calls return the same class loader.
	 */
	public static synchronized ClassLoader boot()throws Exception{
		if(classLoader!=null)
			return classLoader;
		MixinBootstrap.init();
		List<JsonObject> mods=new ArrayList<>();
		for(URL url:Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json")))
			try(InputStreamReader reader=new InputStreamReader(url.openStream(),StandardCharsets.UTF_8)){
				mods.add(JsonParser.parseReader(reader).getAsJsonObject());
			}
		for(JsonObject mod:mods)
			if(mod.has("mixins"))
				for(JsonElement config:mod.getAsJsonArray("mixins"))
					Mixins.addConfiguration(config.getAsString());
		StandInMixinService.enterDefaultPhase();
		MixinEnvironment.getCurrentEnvironment().setSide(MixinEnvironment.Side.SERVER);
		classLoader=new TransformingClassLoader(Launcher.class.getClassLoader(),StandInMixinService.createTransformer());
		Thread.currentThread().setContextClassLoader(classLoader);
		for(JsonObject mod:mods)
			if(mod.has("entrypoints")&&mod.getAsJsonObject("entrypoints").has("main"))
				for(JsonElement entrypoint:mod.getAsJsonObject("entrypoints").getAsJsonArray("main")){
					Object initializer=classLoader.loadClass(entrypoint.getAsString()).getConstructor().newInstance();
					initializer.getClass().getMethod("onInitialize").invoke(initializer);
				}
		return classLoader;
	}

	static ClassLoader classLoader(){
		return classLoader;
	}

	/**
	 * Loads child-first from the parent's class files, through the Mixin transformer; Mixin, ASM,
	 * the JDK, the shared libraries and this launcher come from the parent.
	 */
	private static final class TransformingClassLoader extends ClassLoader{
		private static final String[] PARENT_FIRST={"java.","javax.","jdk.","sun.","com.sun.","org.spongepowered.","org.objectweb.asm.","com.google.","org.apache.logging.",Launcher.class.getPackageName()+"."};
		private final IMixinTransformer transformer;

		TransformingClassLoader(ClassLoader parent,IMixinTransformer transformer){
			super(parent);
			this.transformer=transformer;
		}

		@Override
		protected Class<?> loadClass(String name,boolean resolve)throws ClassNotFoundException{
			for(String prefix:PARENT_FIRST)
				if(name.startsWith(prefix))
					return super.loadClass(name,resolve);
			synchronized(getClassLoadingLock(name)){
				Class<?> loaded=findLoadedClass(name);
				if(loaded==null){
					byte[] bytes;
					try(InputStream in=getParent().getResourceAsStream(name.replace('.','/')+".class")){
						if(in==null)
							throw new ClassNotFoundException(name);
						bytes=in.readAllBytes();
					}catch(IOException e){
						throw new ClassNotFoundException(name,e);
					}
					bytes=transformer.transformClassBytes(name,name,bytes);
					loaded=defineClass(name,bytes,0,bytes.length);
				}
				if(resolve)
					resolveClass(loaded);
				return loaded;
			}
		}
	}
}
