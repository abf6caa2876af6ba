/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import java.util.HashMap;
import java.util.Map;

/**
 * An annotation stored on a server.
 */
class AnnotationData
{
	final Map<String, Object> m_mapProperties = new HashMap<>();
}
