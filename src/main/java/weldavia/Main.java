package weldavia;

public class Main {

    /**
     * A failure in DoorLighting, PairedDoors or NativeDoors disables only that class.
     */
    public static void main(String[] args) {
        // Resolve the reflective bindings of each door component up front.
        DoorLighting.validate();
        PairedDoors.validate();
        NativeDoors.validate();
        Sheets.validate();
    }
}
