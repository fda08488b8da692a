/*
 * Provides vertex data for three 2D shapes as FloatBuffers, with the counts a GL draw call needs:
 * a triangle, a centred half-size square and a square covering the whole clip space. Each instance
 * picks one shape at construction and exposes its buffer, vertex count, stride in bytes and
 * coordinates per vertex.
 */
package unnamed;

import java.nio.FloatBuffer;

/**
 * Vertex data for simple 2D shapes.
 */
public class Drawable2d {
    // TRIANGLE
    private static final float TRIANGLE_COORDS[] = {
            // X, Y
            0.0f, 0.62200844f, // 上
            -0.5f, -0.31100425f, // 左
            0.5f, -0.31100425f // 右
    };

    // RECTANGLE
    private static final float RECTANGLE_COORDS[] = {
            // X, Y
            -0.5f, -0.5f, // 左下
            0.5f, -0.5f,// 右下
            -0.5f, 0.5f,// 左上
            0.5f, 0.5f // 右上
    };

    // FULL_RECTANGLE
    private static final float FULL_RECTANGLE_COORDS[] = {
            // X, Y
            -1.0f, -1.0f, // 左下
            1.0f, -1.0f,// 右下
            -1.0f, 1.0f,// 左上
            1.0f, 1.0f// 右上
    };

    /**
     * The buffers are built once and shared by every instance of the same shape. A change to a
     * buffer's position is therefore seen by all of those instances.
     */
    private static final FloatBuffer TRIANGLE_BUFFER = GlBufferFactory.createFloatBuffer(TRIANGLE_COORDS);
    private static final FloatBuffer RECTANGLE_BUFFER = GlBufferFactory.createFloatBuffer(RECTANGLE_COORDS);
    private static final FloatBuffer FULL_RECTANGLE_BUFFER = GlBufferFactory.createFloatBuffer(FULL_RECTANGLE_COORDS);

    private FloatBuffer buffer;
    private int vertexCount;
    private int stride;
    private int coordsPerVertex;

    public enum Shape {
        TRIANGLE,
        RECTANGLE,
        FULL_RECTANGLE,
    }
    private final Shape shape;

    // The stride is coordsPerVertex times 4 bytes per float
    public Drawable2d(Shape shape) {
        // Each shape has 2 floats per vertex, so the stride is 2 * 4 = 8 bytes. The vertex count
        // is the array length over 2: 6 / 2 = 3 for the triangle and 8 / 2 = 4 for each rectangle.
        switch (shape) {
            case TRIANGLE:
                buffer = TRIANGLE_BUFFER;
                coordsPerVertex = 2;
                stride = coordsPerVertex * 4;
                vertexCount = TRIANGLE_COORDS.length / coordsPerVertex;
                break;
            case RECTANGLE:
                buffer = RECTANGLE_BUFFER;
                coordsPerVertex = 2;
                stride = coordsPerVertex * 4;
                vertexCount = RECTANGLE_COORDS.length / coordsPerVertex;
                break;
            case FULL_RECTANGLE:
                buffer = FULL_RECTANGLE_BUFFER;
                coordsPerVertex = 2;
                stride = coordsPerVertex * 4;
                vertexCount = FULL_RECTANGLE_COORDS.length / coordsPerVertex;
                break;
            // This branch is reached only if a Shape constant is added without a case. A null
            // shape fails at the switch itself, before any case is chosen.
            default:
                throw new RuntimeException("Unknown shape " + shape);
        }
        this.shape = shape;
    }

    public FloatBuffer getVertices() {
        return buffer;
    }

    public int getVertexCount() {
        return vertexCount;
    }

    public int getStride() {
        return stride;
    }

    public int getCoordsPerVertex() {
        return coordsPerVertex;
    }

    @Override
    public String toString() {
        if (shape != null) {
            return "[Drawable2d: " + shape + "]";
        } else {
            return "[Drawable2d: ...]";
        }
    }
}
