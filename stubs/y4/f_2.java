// Stand-in for Glide's FactoryPools.Factory under its R8 name (e = create).
package y4;

public interface f_2 {
    Object e();
}
