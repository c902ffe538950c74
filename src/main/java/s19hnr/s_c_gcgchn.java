package s19hnr;

/**
 * The easing curve of a motion key point.
 */
public class s_c_gcgchn {
}
