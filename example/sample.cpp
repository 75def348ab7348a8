#include <vector>
#include "util.h"

namespace demo {

class Shape : public Base {
public:
    Shape(int sides) : sides_(sides) {}
    ~Shape() {}
    int area() const { return sides_ * 2; }
    bool operator==(const Shape& other) const { return sides_ == other.sides_; }
private:
    int sides_;
};

enum class Color { Red, Green = 2, Blue };

template <typename T>
T pick(T a, T b) {
    if (a > b) {
        return a;
    } else if (a < b) {
        return b;
    } else {
        a = b;
    }
    switch (a) {
    case 1:
        b = 2;
        break;
    default:
        break;
    }
    for (int i = 0; i < 10; i++) { a += i; }
    while (a > 0) { a--; }
    do { b++; } while (b < 5);
    try { risky(); } catch (const std::exception& e) { log(e); }
    auto f = [&](int x) { return x + 1; };
    std::vector<std::vector<int>> grid = make<std::vector<int>>(3);
    return f(a);
}

}
