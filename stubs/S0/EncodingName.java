// Stand-in for the transport runtime's payload encoding: its name.
package S0;

public final class EncodingName {
    public final String name;

    public EncodingName(String name) {
        this.name = name;
    }
}
