/*
 * Builds interleaved vertex data for a thin upright sheet box, and shifts anchor points relative
 * to it. build emits six faces through quad, each as two triangles whose vertices carry position,
 * texture coordinates and normal, in one of two orientations.
 */
package weldavia;

import java.util.ArrayList;

public final class SheetMesh {
    private static final float W=.55f,H=2.4494896f,T=.015f;

    /**
     * Returns 6 faces × 6 vertices × 8 floats = 288 values; with depthZ false each position
     * (x,y,z) becomes (z,y,-x) and each normal likewise, while texture coordinates still use the
     * unturned x and y.
     */
    public static float[] build(boolean depthZ){
        float l=-W,r=W,y0=0f,y3=H,n=-T,p=T;
        ArrayList<Float> v=new ArrayList<Float>();
        quad(v,depthZ,new float[][]{{l,y0,p},{r,y0,p},{r,y3,p},{l,y3,p}},0,0,1);
        quad(v,depthZ,new float[][]{{r,y0,n},{l,y0,n},{l,y3,n},{r,y3,n}},0,0,-1);
        quad(v,depthZ,new float[][]{{l,y0,n},{l,y0,p},{l,y3,p},{l,y3,n}},-1,0,0);
        quad(v,depthZ,new float[][]{{r,y0,p},{r,y0,n},{r,y3,n},{r,y3,p}},1,0,0);
        quad(v,depthZ,new float[][]{{l,y3,p},{r,y3,p},{r,y3,n},{l,y3,n}},0,1,0);
        quad(v,depthZ,new float[][]{{l,y0,n},{r,y0,n},{r,y0,p},{l,y0,p}},0,-1,0);
        float[] out=new float[v.size()];
        for(int i=0;i<out.length;i++) out[i]=v.get(i);
        return out;
    }

    private static void quad(ArrayList<Float> v,boolean depthZ,float[][] p,float nx,float ny,float nz){
        // Corners 0,1,2 and 0,2,3 give two triangles sharing the 0–2 diagonal.
        for(int i:new int[]{0,1,2,0,2,3}){
            float x=p[i][0],y=p[i][1],z=p[i][2];
            // position, texture coordinates, normal; the west variant is turned a quarter around y
            float[] q={depthZ?x:z,y,depthZ?z:-x,32f*(x+.4061f+1f),
                112f+16f*(x-.4061f)-39.191833f*y,depthZ?nx:nz,ny,depthZ?nz:-nx};
            for(float f:q) v.add(f);
        }
    }

    /**
     * Example: horizontal and inner give -.4375-.065=-.5025 added to y; vertical anchors get their
     * offset on x instead.
     */
    public static float[] anchor(boolean horizontal,boolean inner,float x,float y,int dx,int dy,int cx,int cy){
        x=x+dx-cx;
        y=y+dy-cy;
        float offset=horizontal?-.4375f:-.46875f;
        offset+=inner?-.065f:.065f;
        if(horizontal) y+=offset;
        else x+=offset;
        return new float[]{x,y};
    }
}
