// Stand-in for Project Zomboid's window curtain or sheet.
package zombie.iso.objects;

import zombie.iso.IsoObject;

public class IsoCurtain extends IsoObject {}
