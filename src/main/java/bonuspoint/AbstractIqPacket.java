/*
 * Abstract base that adds only a no-argument constructor delegating to ErrorResponse.
 */
package bonuspoint;

public abstract class AbstractIqPacket extends ErrorResponse {

    public AbstractIqPacket( ) {
        super( );
    }
}
