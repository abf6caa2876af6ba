/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

/**
 * An annotation, as created or found through a logon; null until it is saved.
 */
class AnnotationHandle extends Handle
{
	final ServerHandle m_server;
	AnnotationData m_annotation;

	AnnotationHandle(ServerHandle server, AnnotationData annotation)
	{
		m_server = server;
		m_annotation = annotation;
	}
}
