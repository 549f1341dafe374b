package blend;

/**
 * What BlendFilter keeps as its built blend stage (a BlendShaderHolder).
 */
public interface Filter {
}
