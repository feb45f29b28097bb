/*
 * Draws window sheets and door attachments through another renderer's mesher, reaching its
 * classes, methods and fields by reflection. validate builds the Api handle set once, and window
 * and door call it lazily; any reflection exception sets failed, after which both return at once.
 * window maps a sheet sprite name to a tile index and shared art sprite, then emits a prebuilt
 * SheetMesh into the mesher while temporarily overriding its static owner and lift. door renders
 * the door's curtain model with the models capture flag forced on, then restored.
 */
package weldavia;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public final class Sheets{
    /**
     * Holds every reflected handle; the constructor throws on the first missing class or member,
     * and api is only assigned after it returns, so a partly built Api is never stored.
     */
    private static class Api{
        Class<?> curtain,door;
        Method sprite,name,texture,id,ready,named,batch,emit,ownerOf,rise,has,init,open,render,posX,posY,posZ;
        Field manager,owner,lift,square,pending,capturing,colour,closedSheet,openSheet;
        Object N,northMesh,westMesh;
        Api()throws Exception{
            Class<?> obj=Class.forName("zombie.iso.IsoObject");
            Class<?> spr=Class.forName("zombie.iso.sprite.IsoSprite");
            Class<?> dir=Class.forName("zombie.iso.IsoDirections");
            Class<?> tex=Class.forName("zombie.core.textures.Texture");
            Class<?> mesh=Class.forName("viewpoint.world.WorldMesher");
            Class<?> tmesh=Class.forName("viewpoint.world.TileMesh");
            Class<?> sprites=Class.forName("zombie.iso.sprite.IsoSpriteManager");
            Class<?> models=Class.forName("viewpoint.models.Models");
            curtain=Class.forName("zombie.iso.objects.IsoCurtain");
            door=Class.forName("zombie.iso.objects.IsoDoor");
            sprite=obj.getMethod("getSprite");
            name=spr.getMethod("getName");
            texture=spr.getMethod("getTextureForCurrentFrame",dir);
            id=tex.getMethod("getTextureId");
            ready=tex.getMethod("isReady");
            N=dir.getField("N").get(null);
            manager=field(sprites,"instance");
            named=sprites.getMethod("getNamedMap");
            batch=method(mesh,"batch",id.getReturnType());
            emit=method(mesh,"emit",batch.getReturnType(),tmesh,tex,float.class,float.class,float.class,int.class);
            rise=mesh.getMethod("rise",obj);
            owner=field(mesh,"owner");
            lift=field(mesh,"lift");
            square=field(mesh,"square");
            pending=field(mesh,"pending");
            ownerOf=method(Class.forName("viewpoint.visibility.Owner"),"of",int.class,int.class);
            Constructor<?> c=tmesh.getDeclaredConstructor(float[].class);
            c.setAccessible(true);
            // Both meshes are built once: northMesh from build(true) serves horizontal sheets,
            // westMesh from build(false) the rest.
            northMesh=c.newInstance(SheetMesh.build(true));
            westMesh=c.newInstance(SheetMesh.build(false));
            has=door.getMethod("HasCurtains");
            init=method(door,"initCurtainSprites");
            open=door.getMethod("isCurtainOpen");
            closedSheet=field(door,"curtainN");
            openSheet=field(door,"curtainNopen");
            render=method(door,"renderCurtainModel",Class.forName("zombie.iso.sprite.IsoSpriteInstance"),
                float.class,float.class,float.class,Class.forName("zombie.core.textures.ColorInfo"));
            posX=obj.getMethod("getX");
            posY=obj.getMethod("getY");
            posZ=obj.getMethod("getZ");
            capturing=field(models,"capturing");
            colour=field(models,"UNLIT");
        }
    }

    /**
     * getDeclaredMethod finds private members but does not search superclasses; setAccessible
     * opens the result for invocation.
     */
    private static Method method(Class<?> type,String name,Class<?>... arguments)throws Exception{
        Method value=type.getDeclaredMethod(name,arguments);
        value.setAccessible(true);
        return value;
    }

    private static Field field(Class<?> type,String name)throws Exception{
        Field value=type.getDeclaredField(name);
        value.setAccessible(true);
        return value;
    }

    private static Api api;
    /**
     * Once set, failed is never cleared, so sheet support stays off for the rest of the run.
     */
    private static boolean failed;

    /**
     * Synchronized so concurrent first callers build Api at most once; does nothing after either
     * success or failure.
     */
    public static synchronized void validate(){
        if(api!=null||failed)return;
        try{
            api=new Api();
            System.out.println("[ViewpointSheets] Door Fix 1.0.13: vanilla and fitted window sheets plus animated door attachments; debug probes disabled.");
        }catch(Exception error){
            fail(error);
        }
    }

    private static void fail(Exception error){
        failed=true;
        System.err.println("[ViewpointSheets] Sheet support disabled: "+error);
    }

    /**
     * Returns the number after the last underscore, or -1. Fitted sheets accept any non-negative
     * value, curtain tiles only 16 to 23, so a curtain name ending _21 gives 21 and one ending _24
     * gives -1.
     */
    public static int tile(String name){
        if(name==null)return -1;
        boolean fitted=name.startsWith("fittedsheets_01_");
        if(!fitted&&!name.startsWith("fixtures_windows_curtains_01_"))return -1;
        try{
            int value=Integer.parseInt(name.substring(name.lastIndexOf('_')+1));
            return fitted?(value>=0?value:-1):(value>=16&&value<=23?value:-1);
        }catch(NumberFormatException error){
            return -1;
        }
    }

    /**
     * Maps a tile to the art shared by its group: fitted tile 13 gives 13-1+2=14, the third of its
     * group of four; curtain tiles below 20 use 18, the rest 22.
     */
    public static String art(String name,int tile){
        return name.startsWith("fittedsheets_01_")
            ?"fittedsheets_01_"+(tile-tile%4+2)
            :"fixtures_windows_curtains_01_"+(tile<20?18:22);
    }

    public static boolean window(Object object,float x,float y,float z){
        if(object==null||failed)return false;
        if(api==null)validate();
        if(failed||!api.curtain.isInstance(object))return false;
        try{
            Object sprite=api.sprite.invoke(object);
            String name=sprite==null?null:(String)api.name.invoke(sprite);
            int tile=tile(name);
            if(tile<0)return false;
            // The column within each group of four sets orientation: columns 2 and 3 are
            // horizontal.
            int column=tile%4;
            boolean horizontal=column>=2;
            @SuppressWarnings("unchecked")
            Map<String,Object> sprites=(Map<String,Object>)api.named.invoke(api.manager.get(null));
            Object source=sprites.get(art(name,tile));
            if(source==null)return false;
            Object texture=api.texture.invoke(source,api.N);
            if(texture==null)return false;
            // While the texture is not yet loaded, sets the mesher's pending flag and returns true
            // without emitting anything.
            if(!(Boolean)api.ready.invoke(texture)||api.id.invoke(texture)==null){
                ((boolean[])api.pending.get(null))[0]=true;
                return true;
            }
            // Columns 0 and 2 shift by -.43, columns 1 and 3 by .45, along y for horizontal sheets
            // and x otherwise.
            float offset=column==0||column==2?-.43f:.45f;
            if(horizontal)y+=offset;
            else x+=offset;
            Object collector=api.batch.invoke(null,api.id.invoke(texture));
            // Owner and lift are static mesher state; they are saved here and restored in finally,
            // so a failing emit cannot leave the sheet's owner or zero lift in place for later
            // geometry.
            int oldOwner=api.owner.getInt(null);
            int oldLift=api.lift.getInt(null);
            try{
                api.owner.setInt(null,(Integer)api.ownerOf.invoke(null,api.square.getInt(null),0));
                api.lift.setInt(null,0);
                // z is reduced by the value rise reports for this object.
                api.emit.invoke(null,collector,horizontal?api.northMesh:api.westMesh,texture,x,y,
                    z-((Number)api.rise.invoke(null,object)).floatValue(),0);
            }finally{
                api.owner.setInt(null,oldOwner);
                api.lift.setInt(null,oldLift);
            }
            return true;
        }catch(Exception error){
            // Any reflection error disables sheet support for every later window and door call,
            // not just this object.
            fail(error);
            return false;
        }
    }

    public static void door(Object object){
        if(object==null||failed)return;
        if(api==null)validate();
        if(failed||!api.door.isInstance(object))return;
        try{
            // A null HasCurtains result means there is nothing to draw; initCurtainSprites must
            // run before either sheet field is read.
            if(api.has.invoke(object)==null)return;
            api.init.invoke(object);
            Object sheet=((Boolean)api.open.invoke(object)?api.openSheet:api.closedSheet).get(object);
            // capturing is a static flag; it is forced on for this render and restored in finally,
            // even if the render throws.
            boolean oldCapture=api.capturing.getBoolean(null);
            try{
                api.capturing.setBoolean(null,true);
                // Adding .5 centres x and y on the tile; the colour passed is the UNLIT value read
                // from the models class.
                api.render.invoke(object,sheet,((Number)api.posX.invoke(object)).floatValue()+.5f,
                    ((Number)api.posY.invoke(object)).floatValue()+.5f,
                    ((Number)api.posZ.invoke(object)).floatValue(),api.colour.get(null));
            }finally{
                api.capturing.setBoolean(null,oldCapture);
            }
        }catch(Exception error){
            fail(error);
        }
    }
}
