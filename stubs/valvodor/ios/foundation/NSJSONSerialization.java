// Stand-in for the UI framework's NSJSONSerialization (host stand-in, see README): Jackson reads
// the JSON into List and Map.
package valvodor.ios.foundation;

import com.fasterxml.jackson.databind.ObjectMapper;

import valvodor.rt.StrongReference;

public class NSJSONSerialization extends NSObject {

    private static final ObjectMapper mapper = new ObjectMapper();

    public static Object JSONObjectWithData(NSData data, long options, StrongReference<NSError> error) {
        try {
            return mapper.readValue(data.bytes(), Object.class);
        } catch (Exception e) {
            if (error != null)
                error.set(new NSError(3840, e.getMessage()));
            return null;
        }
    }
}
